/*
 * Takes a phone number and requests a login verification code, then opens GetCodeActivity with
 * that number. A text watcher enables the send button only when the field is not blank. The click
 * handler writes the text from takeTextWithOutSpace into the view model before checking and
 * sending it.
 */
package com.talnevel.xs.core.ui.login

import android.arch.lifecycle.ViewModelProvider
import android.text.Editable
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.interface_.CommonTextWatcher
import com.talnevel.xs.core.utils.EditFormatUtil
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.takeTextWithOutSpace
import com.talnevel.xs.core.utils.ext.checkPhone
import kotlinx.android.synthetic.main.activity_check_login.*
import org.jetbrains.anko.startActivity

/**
 * @类名 CheckLoginActivity
 * @描述 登录验证，发送登录验证码
 */
class CheckLoginActivity : UenBaseActivity() {

    companion object {
        const val KEY_PHONE = "phone"
    }

    private lateinit var viewModel: LoginViewModel

    override fun initView() {
        setTitleText("登录验证")
        // create is called on the factory directly rather than through ViewModelProvider.get, so
        // each initView call gets a new LoginViewModel.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(LoginViewModel::class.java)

        EditFormatUtil.phoneNumAddSpace(et_phone_login)
        et_phone_login.addTextChangedListener(object : CommonTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                btn_code.isEnabled = !s.isNullOrBlank()
            }
        })
        // The watcher is attached before this setText, so a prefilled number runs afterTextChanged
        // and enables the button.
        if (intent.hasExtra(KEY_PHONE)) {
            val phone = intent.getStringExtra(KEY_PHONE).toString()
            et_phone_login.setText(phone)
        }

        btn_code.click {
            viewModel.phone.value = et_phone_login.takeTextWithOutSpace()
            if (checkPhone(viewModel.phone.value)) {
                // Only the first callback navigates, passing the number and the PAGE_TYPE_LOGIN
                // marker, and then finishes this screen; the second callback does nothing.
                viewModel.sendVerCodeWithType({
                    startActivity<GetCodeActivity>(
                            KEY_PHONE to viewModel.phone.value.toString(),
                            "INTENT_IS_REG_KEY" to "PAGE_TYPE_LOGIN"
                    )
                    finish()
                }, {

                }, "100003")
            }

        }
    }

    override fun bindLayout(): Int = R.layout.activity_check_login
}
