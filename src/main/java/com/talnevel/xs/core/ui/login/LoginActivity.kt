/*
 * Login screen where the user signs in with a phone number plus either a password or an SMS
 * verification code; the LoginViewModel's isPwdLogin LiveData selects the mode. initView copies
 * the field text into the view model's LiveData before any validation or network call, then calls
 * login or one of the code-sending methods. Observers restyle the shared password/code field, the
 * countdown label and the agreement icon. A custom KeyboardUtil keyboard is opened through onTouch
 * on both inputs, and the back key and clearFocusAll close it first. Both fields are cleared on
 * every resume, and the view model's countdown is stopped on destroy.
 */
package com.talnevel.xs.core.ui.login

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.content.res.Resources
import android.text.Editable
import android.text.InputFilter
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.talnevel.xs.R
import com.talnevel.xs.core.UenApp
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.interface_.CommonTextWatcher
import com.talnevel.xs.core.ui.login.forget.ForgetPwdActivity
import com.talnevel.xs.core.ui.webview.CommonWebActivity
import com.talnevel.xs.core.ui.webview.H5UrlRouter
import com.talnevel.xs.core.ui.webview.Url
import com.talnevel.xs.core.utils.EditFormatUtil
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.ext.checkPhone
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.utils.ext.hideKeyboard
import com.talnevel.xs.core.utils.ext.isBlank
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.utils.ext.takeTextWithOutSpace
import com.talnevel.xs.core.widget.ClearEditText
import com.talnevel.xs.core.widget.dialog.CommonDialog
import com.talnevel.xs.core.widget.keyboard.KeyboardUtil

import kotlinx.android.synthetic.main.activity_uen_login.*

import me.jessyan.autosize.AutoSizeCompat

import org.jetbrains.anko.startActivity

import com.yuyh.library.view.CustomToast

class LoginActivity : UenBaseActivity(), View.OnTouchListener {

    /**
     * Runs AutoSizeCompat's density conversion on every resource lookup, first the global one and
     * then one with the fixed value 2001f and false, before returning the same Resources object.
     */
    override fun getResources(): Resources {
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
        AutoSizeCompat.autoConvertDensity(super.getResources(), 2001f, false)
        return super.getResources()
    }

    private var mKeyboardUtil: KeyboardUtil? = null
    lateinit var viewModel: LoginViewModel
    /**
     * Cleared the first time the offline dialog is shown, so this instance shows that dialog at
     * most once.
     */
    private var isOfflineDialog = true
    override fun bindLayout(): Int = R.layout.activity_uen_login

    override fun initView() {
        swipeBackLayout.setEnableGesture(false)
        // Calling the factory's create directly builds a new LoginViewModel on each initView; it
        // is not kept in the activity's ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(LoginViewModel::class.java)
        hideTitle()
        // Spaces can appear in the phone field's text, which is why every read below goes through
        // takeTextWithOutSpace.
        EditFormatUtil.phoneNumAddSpace(et_phone_login)
        initMoveKeyBoard()
        AppConfig.release()

        // Only the presence of the "offline_dialog" extra matters; its value is never read.
        intent?.apply {
            if (hasExtra("offline_dialog") && isOfflineDialog) {
                isOfflineDialog = false
                offlineDialog()
            }
        }

        // sendLoginVerCode takes no arguments, so the phone is stored in the view model before
        // checkPhone and the send.
        tv_code_login.click {
            viewModel.phone.value = et_phone_login.takeTextWithOutSpace()
            if (viewModel.phone.value.checkPhone()) {
                viewModel.sendLoginVerCode()
            }
        }

        btn_login.click { btn ->
            viewModel.phone.value = et_phone_login.takeTextWithOutSpace()
            // One field serves both modes, so the same trimmed text goes into both code and pwd.
            viewModel.code.value = et_pwd_or_code_login.text.trim().toString()
            viewModel.pwd.value = et_pwd_or_code_login.text.trim().toString()
            if (!viewModel.phone.value.checkPhone()) return@click
            // Only an explicit false blocks login here; a null agreement flag passes.
            if (viewModel.isSelectedUserInfo.value == false) {
                showToast("请先阅读并同意《用户服务协议》", CustomToast.INFO)
                return@click
            }

            if (viewModel.isPwdLogin.value == true) {
                if (viewModel.pwd.value.isBlank()) {
                    showToast("请输入密码")
                    return@click
                }
                btn_login.hideKeyboard()
                clearFocusAll()
                // Only the second callback acts: a result whose code is "1" opens
                // CheckLoginActivity with the phone, and any other code does nothing on this
                // screen.
                viewModel.login(this, {

                }, {
                    if (it?.code == "1") {
                        startActivity<CheckLoginActivity>("phone" to viewModel.phone.value)
                    }
                })
            } else {
                btn_login.hideKeyboard()
                clearFocusAll()
                viewModel.phone.value = et_phone_login.takeTextWithOutSpace()
                if (viewModel.phone.value.checkPhone()) {
                    // In code mode this button does not log in; it requests a code with type
                    // "100003", and its first callback opens GetCodeActivity with the phone and
                    // the PAGE_TYPE_LOGIN marker.
                    viewModel.sendVerCodeWithType({
                        startActivity<GetCodeActivity>("phone" to viewModel.phone.value.toString(), "INTENT_IS_REG_KEY" to "PAGE_TYPE_LOGIN")
                    }, {

                    }, "100003")
                }
            }
        }

        tv_to_register_login.click {
            tv_to_register_login.hideKeyboard()
            clearFocusAll()
            // Passes the phone last copied into the view model by a button click, which may be
            // null; it does not read the field's current text.
            startActivity<RegisterActivity>("phone" to viewModel.phone.value)
        }

        tv_forget_login.click {
            tv_forget_login.hideKeyboard()
            clearFocusAll()
            startActivity<ForgetPwdActivity>()
        }

        rlLayoutLabel.click {
            rlLayoutLabel.hideKeyboard()
            clearFocusAll()
        }

        // The same watcher on both fields recomputes btn_login's enabled state after any edit to
        // either one.
        et_phone_login.addTextChangedListener(CustomTextWatcher)
        et_pwd_or_code_login.addTextChangedListener(CustomTextWatcher)

        tv_switch_login_type.click {
            clearFocusAll()
            // If isPwdLogin has no value, null?.not() keeps it null, so the toggle has no effect
            // until a value exists.
            viewModel.isPwdLogin.value = viewModel.isPwdLogin.value?.not()
        }

        // LiveData delivers the current value once the activity starts, so the field is set up for
        // the initial mode without a separate call. Each switch also wipes the stored password,
        // the stored code and the field text.
        viewModel.isPwdLogin.observe(this, Observer {
            //清空密码/验证码
            viewModel.pwd.value = ""
            viewModel.verCode.value = ""
            et_pwd_or_code_login.setText("")
            if (it == true) {
                // Password mode: masked text input capped at 20 characters. Code mode (below):
                // numeric input capped at 6.
                et_pwd_or_code_login.inputType = EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
                et_pwd_or_code_login.filters = arrayOf(InputFilter.LengthFilter(20))
                et_pwd_or_code_login.hint = "请输入密码"
                tv_switch_login_type.text = "验证码登录"
                tv_code_login.hide()
                tv_forget_login.show()
                btn_login.text = "登录"
                ll_pwd_area.show()
                line_pwd_area.show()
            } else {
                et_pwd_or_code_login.inputType = EditorInfo.TYPE_CLASS_NUMBER
                et_pwd_or_code_login.maxEms = 6
                et_pwd_or_code_login.filters = arrayOf(InputFilter.LengthFilter(6))
                et_pwd_or_code_login.hint = "请输入验证码"
                tv_switch_login_type.text = "密码登录"
                tv_code_login.show()
                tv_forget_login.hide()
                btn_login.text = "获取验证码"
                ll_pwd_area.hide()
                line_pwd_area.hide()
            }
        })

        // The label is disabled only for values 1 to 59; for example, 59 shows "59 s", while 0, 60
        // or null restore the enabled default text.
        viewModel.countDown.observe(this, Observer {
            if (null != it && it > 0 && it < 60) {
                tv_code_login.isEnabled = false
                tv_code_login.text = "$it s"
            } else {
                tv_code_login.isEnabled = true
                tv_code_login.text = "获取验证码"
            }
        })

        //已选
        if (viewModel.isSelectedUserInfo.value == true) {
            ivSelect.setImageResource(R.drawable.icon_login_selected)
        } else {
            ivSelect.setImageResource(R.drawable.icon_login_selected_no)
        }
        viewModel.isSelectedUserInfo.observe(this, Observer {
            if (it == true) {
                ivSelect.setImageResource(R.drawable.icon_login_selected)
            } else {
                ivSelect.setImageResource(R.drawable.icon_login_selected_no)
            }
        })
        ll_user_info.click {
            // Comparing with != true turns null into true, so the first tap selects.
            viewModel.isSelectedUserInfo.value = viewModel.isSelectedUserInfo.value != true
        }

        tv_userInfo_to_detail.click {
            startActivity<CommonWebActivity>("url" to H5UrlRouter.url(Url.USERSERVICEAGREEMENT))
        }
    }

    /**
     * The activity itself is the touch listener, so taps on either field go to onTouch and open
     * the custom keyboard.
     */
    private fun initMoveKeyBoard() {
        mKeyboardUtil = KeyboardUtil(this, input_keyboard)
        mKeyboardUtil?.apply {
            keyBoardTitle = "新闪安全输入"
            setABCPreviewEnable(false)
        }
        et_phone_login.setOnTouchListener(this)
        et_pwd_or_code_login.setOnTouchListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Clearing triggers the watcher, which then disables btn_login because the phone is empty.
        et_phone_login.setText("")
        et_pwd_or_code_login.setText("")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Exits the whole app after the default back handling.
        UenApp.exitApp()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the view model's sign-in countdown when the screen is destroyed.
        viewModel.stopSignInCountdown()
        KLog.d(TAG, "onDestroy")
    }

    private val CustomTextWatcher = object : CommonTextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (viewModel.isPwdLogin.value == true) {
                // Password mode needs both fields non-empty; code mode needs only the phone. For
                // example, phone "138 0000" with an empty second field leaves the button disabled
                // in password mode and enabled in code mode.
                btn_login.isEnabled = et_phone_login.takeTextWithOutSpace().isNotEmpty() && et_pwd_or_code_login.text.trim().toString().isNotEmpty()
            } else {
                btn_login.isEnabled = et_phone_login.takeTextWithOutSpace().isNotEmpty() && true
            }
        }
    }

    /**
     * Despite its name, it only hides the custom keyboard, and only when KeyboardUtil reports it
     * as showing.
     */
    fun clearFocusAll() {
        if (mKeyboardUtil?.getKeyboardState() == true) {
            mKeyboardUtil?.hideKeyboardLayout()
        }
    }

    // 显示软键盘并且处理点击事件
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Only ACTION_UP is handled, and every path returns false, so the EditText still gets its
        // normal touch handling.
        if (event?.action == MotionEvent.ACTION_UP) {
            if (v == et_phone_login) {
                mKeyboardUtil?.apply {
                    randomState = 0
                    // 软键盘当前的点击EditText和现在的EditText不同
                    if (ed != null && v?.id != ed?.id) {
                        // The keyboard is bound to a different field, so it is reopened for this
                        // one instead of just moving the cursor.
                        showKeyBoardLayout((v as EditText), 2, -1)
                        return false
                    }
                    // 如果键盘为空，则显示键盘
                    if (ed == null) showKeyBoardLayout((v as EditText), 2, -1) else setKeyBoardCursorNew((v as EditText))
                    return false
                }
            } else {
                if (v == et_pwd_or_code_login) {
                    var type = 0;
                    var style = 0;
                    // The second field's randomState and style passed to KeyboardUtil depend on
                    // the current mode: 1 and 6 for password, 0 and 2 for code.
                    if (viewModel.isPwdLogin.value == true) {
                        type = 1
                        style = 6
                    } else {
                        type = 0
                        style = 2
                    }
                    mKeyboardUtil?.apply {
                        randomState = type
                        // 软键盘当前的点击EditText和现在的EditText不同
                        if (ed != null && v?.id != ed?.id) {
                            showKeyBoardLayout((v as EditText), style, -1)
                            return false
                        }
                        // 如果键盘为空，则显示键盘
                        if (ed == null) showKeyBoardLayout((v as EditText), style, -1) else setKeyBoardCursorNew((v as EditText))
                        return false
                    }
                }
            }
        }
        return false
    }

    // 当键盘开起时手机的返回事件
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Every back key is reported as handled: it closes the custom keyboard if it is showing,
        // and otherwise finishes the activity. Other keys go to super.
        var result = true
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mKeyboardUtil?.getKeyboardState() == true) {
                mKeyboardUtil?.hideKeyboardLayout()
            } else {
                finish()
            }
        } else {
            result = super.onKeyDown(keyCode, event)
        }
        return result
    }

    /**
     * Shows the offline notice; its tv_i_know view only dismisses the dialog.
     */
    private fun offlineDialog() {
        CommonDialog(this, R.style.UenCommonDialog, R.layout.dialog_offline).handle { dia, view ->
            (view.findViewById<View>(R.id.tv_i_know) as TextView).click {
                dia.dismiss()
            }
        }.show()
    }
}
