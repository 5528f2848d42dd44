/*
 * Shows a non-cancelable signing dialog after a protocol-pay apply, stored in activity.dlg7. The
 * close button and a six-character pad entry both stop the countdown, dismiss the dialog and
 * unregister the countdown observer. A complete entry becomes the SMS code on the request and is
 * sent through codeModel.pay, which leads to either the payment result or an error dialog. The
 * verification-code view asks for a new code, and a forever observer on codeModel.countDown
 * switches that view between a seconds display and an enabled prompt.
 */
package com.talnevel.xs.core.ui.code

import android.arch.lifecycle.Observer
import android.widget.ImageView
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.bean.PayRequest
import com.talnevel.xs.core.bean.ProtocolPayApplyBean
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.takeColor
import com.talnevel.xs.core.widget.dialog.BottomDialog
import com.talnevel.xs.core.widget.keyboard.MyNumPan
import com.talnevel.xs.core.widget.keyboard.OnAutomaticListener
import com.talnevel.xs.core.widget.view.PwdInputView

internal class SigningDialogHandler(private val activity: PaymentActivity, private val request: PayRequest) : (ProtocolPayApplyBean) -> Unit {

    override fun invoke(bean: ProtocolPayApplyBean) {
        // These are declared outside the handle lambda so the close click, the pad listener and
        // the observer all share them. countDownObserver stays null until the end of setup, which
        // is why it is accessed with safe calls.
        var tvVerificationCode: TextView? = null
        var countDownObserver: Observer<Int?>? = null
        // The callbacks close the dialog through activity.dlg7, so it must be assigned here.
        activity.dlg7 = BottomDialog(activity, R.layout.dialog_card_signing, R.style.cancelAnimation)
                .handle { _, v ->
                    val closeView = v.findViewById<ImageView>(R.id.image_back)
                    val pwd = v.findViewById<PwdInputView>(R.id.pwd_input_view)
                    val pan = v.findViewById<MyNumPan>(R.id.pay_pan)
                    tvVerificationCode = v.findViewById(R.id.tv_verification_code)
                    pan.bindEditText(pwd)

                    closeView.click {
                        activity.codeModel.stopSignInCountdown()
                        activity.dlg7?.dismiss()
                        // observeForever has no lifecycle owner, so without this the observer
                        // would keep updating the view of a dismissed dialog.
                        countDownObserver?.let { activity.codeModel.countDown.removeObserver(it) }
                    }
                    // 软键盘
                    activity.keyboard(pwd, pan)
                    // 获取协议支付短信验证码
                    tvVerificationCode!!.click {
                        // The result callback is empty; the countdown display changes only through
                        // the countDown observer.
                        activity.codeModel.protocolPayApply(request) {}
                    }
                    pan.setOnAutomaticListener(object : OnAutomaticListener {
                        override fun onAutomatic(str: String?) {
                            // Only exactly six characters submits: "12345" does nothing, while
                            // "123456" closes the dialog and pays.
                            if (str != null && str.length == 6) {
                                activity.codeModel.stopSignInCountdown()
                                activity.dlg7?.dismiss()
                                countDownObserver?.let { activity.codeModel.countDown.removeObserver(it) }
                                // The code is written onto the same request passed to this
                                // handler, and that request is then sent to pay.
                                request.protocolSignMsgCode = str
                                activity.codeModel.pay(request) { success, response, msg ->
                                    if (success) {
                                        activity.outTradeNo = response?.outTradeNo
                                        activity.payResult(true)
                                    } else {
                                        // A failure clears any trade number from an earlier
                                        // success.
                                        activity.outTradeNo = null
                                        activity.choosePaymentErrDialog(msg)
                                    }
                                }
                            }
                        }
                    })

                    // Registered independent of any lifecycle owner; removed when the dialog is dismissed.
                    countDownObserver = object : Observer<Int?> {
                        override fun onChanged(t: Int?) {
                            // For 42, the view is disabled, greyed and shows "42s". For null, 0 or
                            // 60 and above, it is re-enabled with the prompt text.
                            if ((t != null) && (t in 1..59)) {
                                tvVerificationCode!!.isEnabled = false
                                tvVerificationCode!!.setTextColor(activity.takeColor(R.color.cA4A9B0))
                                tvVerificationCode!!.text = "${t}s"
                            } else {
                                tvVerificationCode!!.isEnabled = true
                                tvVerificationCode!!.setTextColor(activity.takeColor(R.color.c4082FC))
                                tvVerificationCode!!.text = "获取验证码"
                            }
                        }
                    }
                    activity.codeModel.countDown.observeForever(countDownObserver!!)
                }
        // With no back or outside dismissal, the close button and a complete code are the only
        // exits, and both remove the observer.
        activity.dlg7?.setCancelable(false)
        activity.dlg7?.show()
    }
}
