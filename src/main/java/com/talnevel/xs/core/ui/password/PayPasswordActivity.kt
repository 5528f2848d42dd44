/*
 * Collects a six-digit payment password twice, with one on-screen number pad bound to each field,
 * and submits it once both entries agree. Tapping a field hides the other pad and shows its own,
 * and a pad's complete callback hides that pad again. Each pad's automatic callback passes its new
 * string and the other field's current text into automatic. The check therefore runs from
 * whichever pad finishes last. When the check passes, the password is encrypted and sent through
 * PasswordViewModel with the optional code extra. The payPassword callback then records it in
 * AppConfig and finishes with RESULT_OK.
 */
package com.talnevel.xs.core.ui.password

import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.view.View

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.PayPasswordBean
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.utils.AES
import com.talnevel.xs.core.utils.CryptUtils
import com.talnevel.xs.core.utils.VerifyUtils
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.widget.keyboard.OnAutomaticListener
import com.yuyh.library.view.CustomToast

import kotlinx.android.synthetic.main.activity_pay_password.*

class PayPasswordActivity : UenBaseActivity() {
    // Verification code from the launching intent. When it is null or blank, the callback shows
    // the set message instead of the changed message.
    private var code:String?=null
    private lateinit var pwdModel: PasswordViewModel

    override fun bindLayout(): Int = R.layout.activity_pay_password

    override fun initView() {
        code = intent?.getStringExtra("code")
        when(intent?.getStringExtra("class")){
            "forget"->{
                setTitleText("")
            }
            "change"->{
                setTitleText("")
            }
            else->{
                setTitleText("")
            }
        }
        // Created straight from the factory rather than through a ViewModelStore, so this instance
        // is not kept across configuration changes.
        pwdModel = ViewModelProvider.AndroidViewModelFactory(application).create(PasswordViewModel::class.java)
        num_pan.bindEditText(et_pwd)
        num_pan_2.bindEditText(et_pwd_2)

        // Only one pad is visible at a time. Opening this one first hides the second.
        et_pwd.click {
            num_pan_2.visibility = View.GONE
            if (num_pan.visibility == View.GONE) {
                num_pan.visibility = View.VISIBLE
            }
        }

        num_pan.setOnCompleteListener(View.OnClickListener {
            if (num_pan.visibility == View.VISIBLE) {
                num_pan.visibility = View.GONE
            }
        })
        et_pwd_2.click {
            num_pan.visibility = View.GONE

            if (num_pan_2.visibility == View.GONE) {
                num_pan_2.visibility = View.VISIBLE
            }
        }

        num_pan_2.setOnCompleteListener(View.OnClickListener {
            if (num_pan_2.visibility == View.VISIBLE) {
                num_pan_2.visibility = View.GONE
            }
        })

        num_pan.setOnAutomaticListener(object : OnAutomaticListener {
            override fun onAutomatic(str: String?) {
                // The other field's text is trimmed before comparing, so stray spaces there do not
                // stop a match.
                automatic(str, et_pwd_2?.text?.trim()?.toString())
            }
        })
        num_pan_2.setOnAutomaticListener(object : OnAutomaticListener {
            override fun onAutomatic(str: String?) {
                automatic(et_pwd?.text?.trim()?.toString(), str)
            }
        })
    }

    fun automatic(pwd: String?, confirmPwd: String?) {
        // Does nothing until both values are non-null and exactly six characters long. For
        // example, "12345" with "123456" is ignored with no message.
        if (pwd != null && confirmPwd != null && pwd.length == 6 && confirmPwd.length == 6) {
            if (pwd != confirmPwd) {
                showToast("两次密码输入不相同")
                return
            }
            // Rejects a password flagged by either VerifyUtils check before anything is encrypted
            // or sent.
            if (VerifyUtils.pwdSameRegx(pwd) || VerifyUtils.continuousArrangement(pwd)) {
                showToast("密码设置过于简单")
                return
            }
            // The key is the CryptUtils MD5 of AppConfig.AES_Password. The same encrypted value is
            // saved below as fingerprintPwd.
            val encryptPwd = AES.encryptString(pwd, CryptUtils.encryptToMD5(AppConfig.AES_Password))

            pwdModel.payPassword(PayPasswordBean(pwd, code, encryptPwd)) {
                if(code.isNullOrBlank()){
                    showToast("设置成功", CustomToast.SUCCESS)
                }else{
                    showToast("修改成功", CustomToast.SUCCESS)
                }
                // These AppConfig writes, the result and finish run only inside the callback given
                // to payPassword.
                AppConfig.payPwd="1"
                AppConfig.fingerprintPwd=encryptPwd
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
