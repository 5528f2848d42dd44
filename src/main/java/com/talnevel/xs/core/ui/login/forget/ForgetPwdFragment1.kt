/*
 * Collects and checks the phone number for password reset, using two activity-scoped view models
 * so that its state is shared with the host. The get-code link sends a code through
 * ForgetPwdViewModel. The next button sends a typed code request through LoginViewModel and opens
 * GetCodeActivity on success. A countdown LiveData drives the link's label and enabled state, and
 * typing in the phone field enables the next button.
 */
package com.talnevel.xs.core.ui.login.forget

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProvider.AndroidViewModelFactory
import android.text.Editable
import android.view.View
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseFragment
import com.talnevel.xs.core.interface_.CommonTextWatcher
import com.talnevel.xs.core.ui.login.GetCodeActivity
import com.talnevel.xs.core.ui.login.LoginViewModel
import com.talnevel.xs.core.utils.EditFormatUtil
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.VerifyUtils
import com.talnevel.xs.core.utils.ext.checkPhone
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hideKeyboard
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.utils.ext.takeTextWithOutSpace
import kotlinx.android.synthetic.main.fragment_forget_pwd.*
import org.jetbrains.anko.support.v4.startActivity

class ForgetPwdFragment1 : BaseFragment() {

    private lateinit var viewModel: ForgetPwdViewModel

    private lateinit var loginViewModel: LoginViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_forget_pwd
    }

    override fun initView(view: View) {
        // Both providers use requireActivity(), so this gets the same ForgetPwdViewModel instance
        // the activity created, and the fragment must be attached when initView runs.
        this.viewModel =
            ViewModelProvider(requireActivity(), AndroidViewModelFactory(this.requireActivity().application)).get(ForgetPwdViewModel::class.java)
        loginViewModel =
            ViewModelProvider(requireActivity(), AndroidViewModelFactory(this.requireActivity().application)).get(LoginViewModel::class.java)

        // The field shows spaces while the user types, so every read goes through
        // takeTextWithOutSpace before it is checked or stored.
        EditFormatUtil.phoneNumAddSpace(et_phone_login)
        KLog.e("ForgetPwdActivity", viewModel.toString())
        tv_get_code.click {
            viewModel.phone.value = et_phone_login.takeTextWithOutSpace()
            if (!VerifyUtils.verifyPhoneNumber(viewModel.phone.value)) {
                showToast("请填写正确的手机号")
            } else viewModel.sendVerCode()
        }

        btn_next_forget_pwd.click {
            val phone = et_phone_login.takeTextWithOutSpace()
            viewModel.phone.value = phone
            if (checkPhone(phone)) {
                btn_next_forget_pwd.hideKeyboard()
                loginViewModel.phone.value = phone
                // Type "100005" is passed as it stands. Only success opens GetCodeActivity, and
                // the failure callback does nothing.
                loginViewModel.sendVerCodeWithType({
                    startActivity<GetCodeActivity>(
                        "phone" to viewModel.phone.value.toString(),
                        "INTENT_IS_REG_KEY" to "INTENT_IS_REG_KEY"
                    )
                }, {}, "100005")
            }
        }
        et_phone_login.setText(viewModel.phone.value)
        viewModel.countDown.observe(this, Observer {
            // Only values from 1 to 59 lock the link and show seconds, so 42 shows "42s". Null, 0,
            // or 60 and above unlock it and restore the default label.
            if (it != null && it > 0 && it < 60) {
                tv_get_code.isEnabled = false
                tv_get_code.text = "${it}s"
            } else {
                tv_get_code.isEnabled = true
                tv_get_code.text = "获取验证码"
            }
        })
        et_phone_login.addTextChangedListener(object: CommonTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                btn_next_forget_pwd.isEnabled = !s?.toString().isNullOrBlank()
            }
        })
    }

}
