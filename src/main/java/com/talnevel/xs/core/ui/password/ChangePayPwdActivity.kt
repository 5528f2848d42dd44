/*
 * Checks the current six-digit pay password on a custom number pad before a new one can be set.
 * Digits from num_pan fill et_pwd. At six digits, the plain and encrypted values go to the view
 * model. On success, the encrypted value is saved and PayPasswordActivity opens in "change" mode.
 */
package com.talnevel.xs.core.ui.password

import android.arch.lifecycle.ViewModelProvider
import android.view.View
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.ValidatePayPwdRequest
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.utils.AES
import com.talnevel.xs.core.utils.CryptUtils
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.widget.keyboard.MyNumPan
import com.talnevel.xs.core.widget.keyboard.OnAutomaticListener
import com.talnevel.xs.core.widget.view.CodeEditText
import com.talnevel.xs.core.widget.view.PwdInputView
import kotlinx.android.synthetic.main.activity_change_pay_pwd.*
import org.jetbrains.anko.startActivity

class ChangePayPwdActivity : UenBaseActivity() {

    override fun bindLayout(): Int = R.layout.activity_change_pay_pwd

    private lateinit var pwdModel: PasswordViewModel

    override fun initView() {

        setTitleText("")

        // Must run before the pad listener below can fire, since pwdModel is lateinit.
        pwdModel = ViewModelProvider.AndroidViewModelFactory(application).create(PasswordViewModel::class.java)

        num_pan.bindEditText(et_pwd)
        keyboard(et_pwd,num_pan)

        num_pan.setOnAutomaticListener(
                object : OnAutomaticListener {
                    override fun onAutomatic(str: String?) {
                        str?.let {
                            // Validation runs only at exactly six characters, so shorter input
                            // sends nothing.
                            if (str.length == 6) {
                                //键盘密码需要加密，加密方式：以 AES_Password 的 MD5 值为密钥进行 AES 加密
                                val verify = AES.encryptString(str, CryptUtils.encryptToMD5(AppConfig.AES_Password))
                                // On failure nothing happens here and the screen stays open.
                                pwdModel.validatePayPwd(true, ValidatePayPwdRequest(str, verify)) { isSuccess ->
                                    if (isSuccess) {
                                        // Keeps the same encrypted value that passed validation.
                                        AppConfig.fingerprintPwd = verify
                                        startActivity<PayPasswordActivity>("class" to "change")
                                        // Closing this screen means going back from
                                        // PayPasswordActivity skips the old-password check.
                                        finish()
                                    }
                                }

                            }
                        }
                    }
                }
        )
    }

    /**
     * et is untyped, and only PwdInputView or CodeEditText get a tap that shows the pad. Any other
     * type never reopens it, but the complete listener is still set.
     */
    fun keyboard(et: Any, board: MyNumPan) {
        if (et is PwdInputView) {
            et.click {
                if (board.visibility == View.GONE) {
                    board.visibility = View.VISIBLE
                }
            }
        } else if (et is CodeEditText) {
            et.click {
                if (board.visibility == View.GONE) {
                    board.visibility = View.VISIBLE
                }
            }
        }
        // Hides the pad once the user finishes input on it.
        board.setOnCompleteListener(View.OnClickListener {
            if (board.visibility == View.VISIBLE) {
                board.visibility = View.GONE
            }
        })
    }
}
