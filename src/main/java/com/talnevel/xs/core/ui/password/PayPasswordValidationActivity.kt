/*
 * Checks an SMS code sent to AppConfig.userPhone before opening the payment password screen in its
 * forget mode. On start it sends a code and opens the keyboard on the code view. It also observes
 * the ViewModel's countDown to toggle the resend link. Six entered characters go to checkVerCode,
 * whose callback launches PayPasswordActivity with request 101, the code and class "forget". An OK
 * result for that request closes this screen too. The countdown is stopped in onDestroy.
 */
package com.talnevel.xs.core.ui.password

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.utils.ext.showKeyboard
import com.talnevel.xs.core.utils.ext.takeColor
import com.talnevel.xs.core.utils.ext.toPhoneNumberShow
import com.talnevel.xs.core.utils.ext.click

import kotlinx.android.synthetic.main.activity_pay_password_validation.*

import org.jetbrains.anko.startActivityForResult

class PayPasswordValidationActivity : UenBaseActivity() {

    private lateinit var pwdModel: PasswordViewModel

    override fun bindLayout(): Int = R.layout.activity_pay_password_validation

    override fun initView() {
        setTitleText("")
        setSwipeBackEnable(false)
        pwdModel = ViewModelProvider.AndroidViewModelFactory(application).create(PasswordViewModel::class.java)
        tv_phone_info.text = "验证码已发送至+86 " + AppConfig.userPhone.toPhoneNumberShow()
        pwdModel.sendVerCode(AppConfig.userPhone)
        //弹出键盘
       verificationCodeViewEx.postDelayed(Runnable {
           showKeyboard(verificationCodeViewEx.et)
       }, 200)

        verificationCodeViewEx.setListener {
            // Acts only when the listener's flag is true and the text is exactly six characters.
            // Shorter input is ignored.
            if (it) {
                val code = verificationCodeViewEx.text
                if(code.length == 6) {
                    pwdModel.checkVerCode(code, AppConfig.userPhone) {
                        startActivityForResult<PayPasswordActivity>(101, "code" to code, "class" to "forget")
                    }
                }
            }
        }

        tv_count_time_info.click {
            pwdModel.sendVerCode(AppConfig.userPhone)
        }

        pwdModel.countDown.observe(this, Observer {
            // Null, zero or below, and 60 or more all leave the link enabled in red. Values from 1
            // to 59 disable it and show the seconds. For example, 45 becomes "45S后重新获取验证码".
            if (it == null || it <= 0 || it >= 60) {
                tv_count_time_info.isEnabled = true
                tv_count_time_info.setTextColor(takeColor(R.color.cDE252B))
                tv_count_time_info.text = "重新获取"
            } else {
                tv_count_time_info.isEnabled = false
                tv_count_time_info.setTextColor(takeColor(R.color.cB8B8B8))
                tv_count_time_info.text = it.toString() + "S后重新获取验证码"
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the request-101 launch closes this screen. Any other result
        // returns the user here.
        if(requestCode==101&&resultCode==Activity.RESULT_OK){
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ViewModel was not created through a store, so its countdown is stopped here by hand.
        pwdModel.stopSignInCountdown()
    }

}
