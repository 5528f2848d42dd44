/*
 * Runs a payment check that asks for either a fingerprint or a six-digit pay password, then
 * reports the result to a web page. initView sets up the view model and calls refreshData, which
 * opens the fingerprint bottom dialog if the device has enrolled fingerprints, has fingerprint
 * hardware and has the per-phone switch stored as "1". Otherwise it opens the password dialog.
 * Each dialog can hand over to the other, and both send the password to commonPay for validation.
 * Every reported outcome goes through callback, which posts JSON on EventBus and finishes the
 * activity.
 */
package com.talnevel.xs.core.ui.password

import android.arch.lifecycle.ViewModelProvider
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.CommonResponseV1
import com.talnevel.xs.core.bean.ValidatePayPwdRequest
import com.talnevel.xs.core.bean.WebPaymentResponse
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.data.SpHelper
import com.talnevel.xs.core.eventbus.WebEvent
import com.talnevel.xs.core.fingerprint.FingerprintManagement
import com.talnevel.xs.core.utils.AES
import com.talnevel.xs.core.utils.CryptUtils
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.widget.dialog.BottomDialog
import com.talnevel.xs.core.widget.dialog.CommonDialog
import com.talnevel.xs.core.widget.keyboard.MyNumPan
import com.talnevel.xs.core.widget.keyboard.OnAutomaticListener
import com.talnevel.xs.core.widget.view.PwdInputView
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivityForResult

/**
 * Shown as a dialog over the caller, so the title and swipe-back are turned off and the system
 * bars are made transparent.
 */
class PwdDialogActivity : UenBaseActivity() {
    /**
     * Set in initView before refreshData runs, because either dialog may reach commonPay, which
     * uses it.
     */
    private lateinit var pwdModel: PasswordViewModel

    private var dlgFingerprint: BottomDialog? = null   // 指纹支付dialog


    /**
     * Set by refreshData. It decides the label and the tap action of tvFingerprint in the password
     * dialog.
     */
    private var isOpenFingerprint: Boolean = false   //是否开启指纹支付

    /**
     * CODE_BIOLOGICAL_PAY is the request code passed when the password dialog starts
     * BiologicalPayActivity.
     */
    companion object {
        // 是否是h5唤起
        const val FROM_TYPE = "type"
        // 1、H5打开页面
        const val TYPE_H5 = "h5"
        // 2、应用内部支付
        const val TYPE_APP = "app"

        // 生物支付
        const val CODE_BIOLOGICAL_PAY = 0x03E8
    }

    override fun bindLayout(): Int = R.layout.activity_pwd_dialog

    override fun initView() {
        hideTitle()
        setSwipeBackEnable(false)

        ImmersionBar.with(this)
                .transparentBar()
                .autoDarkModeEnable(true)
                .init()

        pwdModel = ViewModelProvider.AndroidViewModelFactory(application).create(PasswordViewModel::class.java)
        refreshData()
    }

    private fun refreshData() {
        val fingerprint = FingerprintManagement(this)
        var isFingerprint: String = SpHelper.getString("fingerprint_switch" + AppConfig.userPhone, "0")
        // All three checks must pass. For example, with hardware and enrolled fingers but the
        // switch at "0", the password dialog is shown.
        if (fingerprint.hasFingerInput() && fingerprint.hasFingerHard() && isFingerprint == "1") {
            isOpenFingerprint = true
            fingerprintPaymentDialog(fingerprint)
        } else {
            isOpenFingerprint = false
            payPwdDialog()
        }



    }

    //指纹支付弹框
    private fun fingerprintPaymentDialog(fingerprint: FingerprintManagement) {
        // Kept in a field so that the click handlers and the listener callback can dismiss it.
        dlgFingerprint = BottomDialog(this, R.layout.dialog_fingerprint_payment, R.style.cancelAnimation)
                .handle { _, dialog ->
                    val errMsg: TextView = dialog.findViewById(R.id.tv_err_msg)
                    val closeIcon: ImageView = dialog.findViewById(2131297066)
                    val tvChoosePay: TextView = dialog.findViewById(R.id.tv_choose_pay)
                    closeIcon.click {
                        fingerprint.stopsFingerPrintListen()
                        dlgFingerprint?.dismiss()
                        // Result codes used here are 200 for success, 201 for cancel and 202 for
                        // failure.
                        callback(WebPaymentResponse(""), 201, "取消支付")
                    }
                    //选择其他验证
                    tvChoosePay.click {
                        payPwdDialog()
                        fingerprint.stopsFingerPrintListen()
                        dlgFingerprint?.dismiss()
                    }

                    // The listener passes a message, a code and a success flag. Each message is
                    // shown in errMsg, whatever the outcome.
                    fingerprint.startFingerPrintListen { mMsg, i, isSuccess ->
                        errMsg.text = mMsg
                        //指纹验证通过
                        if (isSuccess) {
                            fingerprint.stopsFingerPrintListen()
                            dlgFingerprint?.dismiss()
                            // AppConfig.fingerprintPwd is decrypted with the MD5 of AES_Password
                            // as the key. The result then goes through the same check as a typed
                            // password.
                            val psw = AES.decryptString(AppConfig.fingerprintPwd, CryptUtils.encryptToMD5(AppConfig.AES_Password))
                            commonPay(psw)
                            //错误次数过多，关闭指纹支付
                        } else if (i == 7) {
                            showToast("错误次数过多，指纹支付关闭")
                            SpHelper.saveValue("fingerprint_switch" + AppConfig.userPhone, "0")
                            fingerprint.stopsFingerPrintListen()
                            dlgFingerprint?.dismiss()
                            callback(WebPaymentResponse(""), 202, "支付失败")
                        }
                    }
                }
        // Not cancelable, so only the close icon, the other-method choice or a listener outcome
        // can close it.
        dlgFingerprint?.setCancelable(false)
        dlgFingerprint?.show()
    }

    //   支付密码弹框
    private fun payPwdDialog() {
        CommonDialog(this, R.style.Dialog_Fullscreen, R.layout.dialog_pay_pwd_v2, false)
                .handle { dialog, view ->
                    val closeIcon: ImageView = view.findViewById(R.id.iv_cancel)
                    val tvFingerprint: TextView = view.findViewById(R.id.tv_fingerprint)
                    val textView: PwdInputView = view.findViewById(R.id.keyboard_mp_et_pwd)
                    val keyboard: MyNumPan = view.findViewById(R.id.keyboard_mp_numpan)
                    keyboard.bindEditText(textView)
                    closeIcon.show()
                    textView.show()
                    keyboard.show()
                    if (isOpenFingerprint) {
                        tvFingerprint.text = "指纹支付"
                    } else {
                        tvFingerprint.text = "选择其他验证方式"
                    }
                    closeIcon.click {
                        dialog.dismiss()
                        callback(WebPaymentResponse(""), 201, "取消支付")
                    }
                    // With fingerprint on, a new FingerprintManagement reopens the fingerprint
                    // dialog. Otherwise BiologicalPayActivity starts and this activity finishes
                    // without posting a result.
                    tvFingerprint.click {
                        if (isOpenFingerprint) {
                            val fingerprint = FingerprintManagement(this@PwdDialogActivity)
                            fingerprintPaymentDialog(fingerprint)
                            dialog.dismiss()
                        } else {
                            startActivityForResult<BiologicalPayActivity>(CODE_BIOLOGICAL_PAY)
                            dialog.dismiss()
                            finish()
                        }
                    }
                    keyboard(textView, keyboard)
                    keyboard.setOnAutomaticListener(object : OnAutomaticListener {
                        override fun onAutomatic(str: String?) {
                            // Validation starts only when the pad reports exactly six characters.
                            // Null or shorter input is ignored and the dialog stays open.
                            if (str != null && str.length == 6) {
                                commonPay(str)
                                dialog.dismiss()

                            }
                        }
                    })
                }
                .show()
    }

    //    支付验证
    private fun commonPay(payPwd: String) {
        // Success maps to 200. Failure maps to 202 with the returned message, or an empty string
        // when that message is null.
        pwdModel.validatePayPwdV2(false, ValidatePayPwdRequest(payPwd)) { isSuccess, mMsg ->
            if (isSuccess) {
                callback(WebPaymentResponse(""), 200, "支付成功")
            } else {
                callback(WebPaymentResponse(""), 202, mMsg ?: "")
            }
        }
    }

    override fun back(view: View) {
        callback(WebPaymentResponse(""), 201, "取消支付")
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Posts a cancel result, which also finishes the activity. Returning true stops the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callback(WebPaymentResponse(""), 201, "取消支付")
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * H5与原生通信回调
     */
    private fun callback(data: WebPaymentResponse, code: Int, msg: String) {
        // Every result carries an empty WebPaymentResponse and event id 0, so the page can tell
        // outcomes apart only by code and msg.
        EventBus.getDefault().post(WebEvent(0, Gson().toJson(CommonResponseV1(data, code, msg))))
        finish()
    }

    /* 控制软键盘的弹出与隐藏 */
    private fun keyboard(et: PwdInputView, board: MyNumPan) {
        // Tapping the input shows a hidden pad, and the pad's complete action hides it again.
        et.click {
            if (board.visibility == View.GONE) {
                board.visibility = View.VISIBLE
            }
        }
        board.setOnCompleteListener(View.OnClickListener {
            if (board.visibility == View.VISIBLE) {
                board.visibility = View.GONE
            }
        })
    }
}
