/*
 * Lets the user set a six-digit payment password after authentication succeeds. Two number pads
 * are bound to the password field and its confirmation field; tapping a field shows its pad and
 * hides the other, and each pad hides itself when it completes. Whenever a pad reports input,
 * automatic gets both values and goes on only when each has six characters and they match, then
 * encrypts the password and sends it through PasswordViewModel.
 */
package com.talnevel.xs.core.ui.mine.auth

import android.arch.lifecycle.ViewModelProvider
import android.view.View
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.PayPasswordBean
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.ui.password.PasswordViewModel
import com.talnevel.xs.core.utils.AES
import com.talnevel.xs.core.utils.CryptUtils
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.widget.keyboard.MyNumPan
import com.talnevel.xs.core.widget.keyboard.OnAutomaticListener
import com.talnevel.xs.core.widget.view.PwdInputView

class AuthResultActivity : UenBaseActivity() {

    private lateinit var pwdModel: PasswordViewModel
    override fun bindLayout(): Int = R.layout.activity_auth_result

    override fun initView() {
        setTitleText("认证结果")
        // The factory's create returns a new instance each time initView runs, not one held in a
        // ViewModelStore.
        pwdModel = ViewModelProvider.AndroidViewModelFactory(application).create(PasswordViewModel::class.java)
        this.findViewById<MyNumPan>(R.id.num_pan)
                .bindEditText(findViewById<PwdInputView>(R.id.et_pwd))
        this.findViewById<MyNumPan>(R.id.num_pan_confirm)
                .bindEditText(findViewById<PwdInputView>(R.id.et_pwd_confirm))
        this.initListener()
    }


    private fun initListener() {

        this.findViewById<PwdInputView>(R.id.et_pwd).click { v ->
            this.findViewById<MyNumPan>(R.id.num_pan_confirm).visibility = View.GONE
            if (this.findViewById<MyNumPan>(R.id.num_pan).visibility == View.GONE) {
                this.findViewById<MyNumPan>(R.id.num_pan).visibility = View.VISIBLE
            }
        }

        this.findViewById<MyNumPan>(R.id.num_pan).setOnCompleteListener(View.OnClickListener {
            if (this.findViewById<MyNumPan>(R.id.num_pan).visibility == View.VISIBLE) {
                this.findViewById<MyNumPan>(R.id.num_pan).visibility = View.GONE
            }
        })

        this.findViewById<PwdInputView>(R.id.et_pwd_confirm).click { v ->
            this.findViewById<MyNumPan>(R.id.num_pan).visibility = View.GONE
            if (this.findViewById<MyNumPan>(R.id.num_pan_confirm).visibility == View.GONE) {
                this.findViewById<MyNumPan>(R.id.num_pan_confirm).visibility = View.VISIBLE
            }
        }

        this.findViewById<MyNumPan>(R.id.num_pan_confirm).setOnCompleteListener(View.OnClickListener {
            if (this.findViewById<MyNumPan>(R.id.num_pan_confirm).visibility == View.VISIBLE) {
                this.findViewById<MyNumPan>(R.id.num_pan_confirm).visibility = View.GONE
            }
        })

        // Skipping closes the screen without setting a password.
        this.findViewById<TextView>(R.id.tv_not_set).click {
            finish()
        }

        this.findViewById<MyNumPan>(R.id.num_pan).setOnAutomaticListener(object : OnAutomaticListener {
            override fun onAutomatic(str: String?) {
                // This pad supplies its own field's value and the other field's current text is
                // read here, so automatic sees both entries whichever pad was used.
                automatic(str, findViewById<PwdInputView>(R.id.et_pwd_confirm)?.text?.trim()?.toString())
            }

        })
        this.findViewById<MyNumPan>(R.id.num_pan_confirm).setOnAutomaticListener(object : OnAutomaticListener {
            override fun onAutomatic(str: String?) {
                automatic(findViewById<PwdInputView>(R.id.et_pwd)?.text?.trim()?.toString(), str)
            }

        })
    }

    fun automatic(payPwd: String?, confirmPwd: String?) {
        // For example, "123456" with a confirmation of "12345" does nothing yet, because the
        // second value has length 5; the check runs again on later input.
        if (payPwd != null && payPwd.length == 6 && confirmPwd != null && confirmPwd.length == 6) {
            if (payPwd != confirmPwd) {
                showToast("两次密码输入不相同！")
                return
            }
            // The AES key is the MD5 form of AppConfig.AES_Password, and the same encrypted string
            // is both sent and stored below.
            val aes = AES.encryptString(payPwd, CryptUtils.encryptToMD5(AppConfig.AES_Password))
            // Only on success is the encrypted value saved as fingerprintPwd, payPwd set to "1"
            // and the screen closed.
            pwdModel.payPassword(PayPasswordBean(payPwd, null, aes)) {
                AppConfig.fingerprintPwd = aes
                AppConfig.payPwd = "1"
                showToast("设置成功！")
                finish()
            }
        }
    }
}
