/*
 * Second step of password reset: the user types a new password twice on a custom on-screen
 * keyboard, and the two entries are trimmed and checked for a match before `updatePwd` is called.
 * The block passed to `updatePwd` copies the phone and new password into `LoginViewModel` and
 * starts a password login. Both view models are scoped to the activity, so the phone set elsewhere
 * in that activity is read here. The keyboard is created in `initView` before any field can route
 * touches to it.
 */
package com.talnevel.xs.core.ui.login.forget

import android.arch.lifecycle.ViewModelProvider
import android.text.Editable
import android.view.View

import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseFragment
import com.talnevel.xs.core.interface_.CommonTextWatcher
import com.talnevel.xs.core.ui.login.LoginViewModel
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hideKeyboard
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.widget.keyboard.KeyboardTouchListener
import com.talnevel.xs.core.widget.keyboard.KeyboardUtil
import kotlinx.android.synthetic.main.fragment_forget_pwd2.*

class ForgetPwdFragment2 : BaseFragment() {

    // Stays null until `initMoveKeyBoard` runs; `clearFocusAll` returns false while it is null.
    private var mKeyboardUtil : KeyboardUtil? = null

    private lateinit var viewModel: ForgetPwdViewModel
    private lateinit var loginViewModel: LoginViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_forget_pwd2
    }

    override fun initView(view: View) {
        // Using `requireActivity()` as owner makes this fragment share one `ForgetPwdViewModel`
        // instance with other screens of the same activity.
        viewModel = ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory(requireActivity().application)).get(ForgetPwdViewModel::class.java)
        loginViewModel = ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory(requireActivity().application)).get(LoginViewModel::class.java)
        initMoveKeyBoard()
        btn_complete_forget_pwd.click {
            viewModel.pwd1.value = et1_forget_pwd.text.trim().toString()
            viewModel.pwd2.value = et2_forget_pwd.text.trim().toString()
            // Both sides are trimmed, so entries differing only in outer spaces count as matching.
            if (viewModel.pwd1.value != viewModel.pwd2.value) {
                showToast("两次密码不一致，请重新填写")
                return@click
            }
            btn_complete_forget_pwd.hideKeyboard()
            this.clearFocusAll()
            viewModel.updatePwd {
                loginViewModel.isPwdLogin.value = true
                loginViewModel.phone.value = viewModel.phone.value
                // `pwd2` equals `pwd1` here because the match check above passed.
                loginViewModel.pwd.value = viewModel.pwd2.value
                loginViewModel.login(requireActivity(), {

                }, {

                })
            }
        }

        et1_forget_pwd?.addTextChangedListener(CustomTextWatcher)
        et2_forget_pwd?.addTextChangedListener(CustomTextWatcher)
        rlLayoutLabel?.click {
            rlLayoutLabel.hideKeyboard()
            this@ForgetPwdFragment2.clearFocusAll()
        }

    }

    /**
     * 初始化安全键盘及输入框触摸监听
     */
    private fun initMoveKeyBoard() {

        // 初始化自定义键盘
        mKeyboardUtil = KeyboardUtil(activity, input_keyboard)

        // 自定义键盘标题
        if (null != mKeyboardUtil)
            mKeyboardUtil?.setKeyBoardTitle("新闪安全输入")

        // 关闭字母按键预览
        if (null != mKeyboardUtil)
            mKeyboardUtil?.setABCPreviewEnable(false)

        // 随机键盘开启
        if (null != mKeyboardUtil)
            mKeyboardUtil?.setRandomState(1)

        // Touches on either field go to the keyboard created just above, so this must stay after
        // its creation.
        et1_forget_pwd?.setOnTouchListener(KeyboardTouchListener(mKeyboardUtil, 6, -1))
        et2_forget_pwd?.setOnTouchListener(KeyboardTouchListener(mKeyboardUtil, 6, -1))
    }

    /**
     * 关闭已弹出的安全键盘，返回是否执行了关闭
     */
    fun clearFocusAll(): Boolean {
        // True only when the keyboard exists and is currently shown, in which case it is hidden
        // first.
        return if (null != mKeyboardUtil && null != mKeyboardUtil && mKeyboardUtil!!.getKeyboardState()) {
            // 键盘弹出时则关闭
            if (null != mKeyboardUtil)
                mKeyboardUtil?.hideKeyboardLayout()
            true
        } else {
            false
        }
    }

    private val CustomTextWatcher = object : CommonTextWatcher {

        override fun afterTextChanged(s: Editable?) {
            // Runs after every edit in either field; for example, a field holding only "  " keeps
            // the button disabled.
            btn_complete_forget_pwd.isEnabled = et1_forget_pwd.text.trim().toString().isNotEmpty() && et2_forget_pwd.text.trim().toString().isNotEmpty()
        }
    }

    override fun onStop() {
        super.onStop()
        // Clearing both fields triggers the watcher, which disables the button again.
        et1_forget_pwd?.setText("")
        et2_forget_pwd?.setText("")
    }
}
