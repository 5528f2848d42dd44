/*
 * Verification-code screen: it reads the phone and page type from the intent, shows the phone,
 * opens the keyboard on the code input, and acts on a completed code according to the page type.
 * Finishing the input writes the code into viewModel.code. The code observer then hides the
 * keyboard and either checks the code and opens the registration or password-reset screen, or
 * performs a code login. Two countdown LiveData values drive the resend label. Tapping that label
 * requests a new code with a type string chosen by page type, and onDestroy stops both countdowns.
 */
package com.talnevel.xs.core.ui.login

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.ui.login.forget.ForgetPwdActivity
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.ext.checkPhone
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hideKeyboard
import com.talnevel.xs.core.utils.ext.showKeyboard
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.utils.ext.textColor
import com.talnevel.xs.core.utils.ext.toPhoneNumberShow

import kotlinx.android.synthetic.main.activity_get_code.*

import org.jetbrains.anko.startActivity

class GetCodeActivity : UenBaseActivity() {
    override fun bindLayout(): Int {
        return R.layout.activity_get_code
    }

    /**
     * Keys and values read from the starting intent in initView, plus a request code and log tag.
     */
    companion object {
        const val INTENT_PAGE_TYPE_KEY = "INTENT_IS_REG_KEY"
        const val PAGE_TYPE_REGISTER = "PAGE_TYPE_REGISTER"
        const val PAGE_TYPE_LOGIN = "PAGE_TYPE_LOGIN"
        const val PAGE_TYPE_FORGET = "INTENT_IS_REG_KEY"
        const val CODE_FOR_RESULT = 101
        const val INTENT_PHONE_KEY = "phone"
        const val TAG = "GetCodeActivity"
    }

    private lateinit var viewModel: LoginViewModel

    override fun initView() {
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(LoginViewModel::class.java)
        setTitleText("")
        // Posting with a 200 ms delay defers opening the keyboard until after initView returns.
        verificationCodeViewEx.postDelayed({ verificationCodeViewEx.et.showKeyboard()}, 200)
        val phone = intent.getStringExtra(INTENT_PHONE_KEY)
        val pageType = intent.getStringExtra(INTENT_PAGE_TYPE_KEY)
        viewModel.phone.value = phone
        tv_phone_info.text = "验证码已发送至+86 ${phone.toPhoneNumberShow()}"
        // Values 1 to 59 disable the label and show the remaining seconds, for example 30 gives
        // "30S后重新获取验证码". Null, 0, 60 or -1 re-enable it in red for a resend.
        viewModel.countDown.observeForever {
            if (it != null && it in 1..59) {
                tv_count_time_info.isEnabled = false
                tv_count_time_info.textColor(R.color.cB8B8B8)
                tv_count_time_info.text = "${it}S后重新获取验证码"
            }else{
                tv_count_time_info.isEnabled = true
                tv_count_time_info.text = "重新获取"
                tv_count_time_info.textColor(R.color.red)
            }
        }
        // Same rendering as above, and both countdowns write to the same label, so whichever emits
        // last sets its state.
        viewModel.countDown1.observeForever(Observer {
            if (it != null && it in 1..59) {
                tv_count_time_info.isEnabled = false
                tv_count_time_info.textColor(R.color.cB8B8B8)
                tv_count_time_info.text = "${it}S后重新获取验证码"
            }else{
                tv_count_time_info.isEnabled = true
                tv_count_time_info.text = "重新获取"
                tv_count_time_info.textColor(R.color.red)
            }
        })
        tv_count_time_info.click {
            // No code is requested when the intent's phone fails checkPhone. Otherwise -1 first
            // resets the label to its enabled state.
            if (!(phone.checkPhone())) {
                showToast("请返回输入正确手机号")
                return@click
            }
            viewModel.countDown.value = -1
            // An unmatched page type sends nothing, and the empty lambdas do nothing on either
            // callback.
            when (pageType) {
                PAGE_TYPE_REGISTER -> {//注册
                    viewModel.sendVerCodeWithType({},{},"100001")
                }
                PAGE_TYPE_LOGIN -> {//登录
                    viewModel.sendVerCodeWithType({},{},"100003")
                }
                PAGE_TYPE_FORGET -> {
                    viewModel.sendVerCodeWithType({},{},"100005")
                }
            }
        }
        verificationCodeViewEx.setListener {
            // Only a true flag copies the entered text into both code and verCode, which triggers
            // the code observer below.
            if (it) {
                val code = verificationCodeViewEx.text
                viewModel.code.value = code
                viewModel.verCode.value = code
                KLog.d("验证码输入完成：", code)
            }
        }
        viewModel.code.observe(this, Observer {
            val code = viewModel.code.value.toString()
            // Any length other than six is ignored, so nothing is checked or sent for a partial
            // code.
            if (code.length == 6) {
                verificationCodeViewEx.et.hideKeyboard()
                when (pageType) {
                    PAGE_TYPE_REGISTER -> //注册
                    {
                        viewModel.verCode.value = code
                        // After a successful check, the phone and code are passed on with page key
                        // "02".
                        viewModel.checkVerCode({
                            startActivity<RegisterActivity>("INTENT_FIRST_PHONE_PAGE_KEY" to "02", "phone" to phone,
                                    "INTENT_CODE_KEY" to code)
                        }, "100001")
                    }

                    PAGE_TYPE_LOGIN -> //登录
                    {
                        // Marks the login as not password-based before calling login.
                        viewModel.isPwdLogin.value = false
                        viewModel.login(this, {},{})
                    }

                    PAGE_TYPE_FORGET -> //忘记密码
                    {
                        viewModel.verCode.value = code
                        viewModel.checkVerCode({
                            startActivity<ForgetPwdActivity>("INTENT_FIRST_PHONE_PAGE_KEY" to "02",
                                    "phone" to phone, "INTENT_CODE_KEY" to code)
                        }, "100005")
                    }
                }
            }
        })
    }
    /**
     * Both countdowns are stopped before the base class teardown runs.
     */
    override fun onDestroy() {
        viewModel.stopSignInCountdown()
        viewModel.stopSignInCountdown1()
        super.onDestroy()
    }
}
