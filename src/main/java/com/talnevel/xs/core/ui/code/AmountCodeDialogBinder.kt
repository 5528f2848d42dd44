/*
 * Fills a verification-code bottom dialog. It shows the card's mobile number, links the number pad
 * to the code field, requests a code at once and pays when six digits are entered. A resend label
 * follows the shared codeModel.countDown LiveData through one observer kept in countDownObserver.
 * Closing the dialog or completing the code removes that observer, stops the countdown and
 * dismisses dlg6.
 */
package com.talnevel.xs.core.ui.code

import android.arch.lifecycle.Observer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.bean.PayRequest
import com.talnevel.xs.core.bean.PayVerificationCodeRequest
import com.talnevel.xs.core.bean.WebPaymentResponse
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.utils.ext.takeColor
import com.talnevel.xs.core.widget.dialog.BottomDialog
import com.talnevel.xs.core.widget.keyboard.MyNumPan
import com.talnevel.xs.core.widget.keyboard.OnAutomaticListener
import com.talnevel.xs.core.widget.view.CodeEditText

internal class AmountCodeDialogBinder(private val activity: H5PayDialogActivity) : (BottomDialog, View) -> Unit {
    /**
     * Kept across invoke calls so that a later binding can remove the earlier observer, since
     * observeForever stays registered until it is removed.
     */
    private var countDownObserver: Observer<Int>? = null

    override fun invoke(dialog: BottomDialog, view: View) {
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvPhone = view.findViewById<TextView>(R.id.tv_phone)
        val etCode = view.findViewById<CodeEditText>(R.id.et_verification_code)
        val tvCode = view.findViewById<TextView>(R.id.tv_verification_code)
        val pan = view.findViewById<MyNumPan>(R.id.myNumPan)
        tvPhone.text = activity.bankBean?.mobile
        pan.bindEditText(etCode)
        ivClose.show()
        pan.show()
        // A code is requested as soon as the dialog is bound, not on the first tap.
        activity.codeModel.sendVerCode(PayVerificationCodeRequest((activity.bankBean?.id).toString()))
        ivClose.click {
            countDownObserver?.let { activity.codeModel.countDown.removeObserver(it) }
            activity.codeModel.stopSignInCountdown()
            activity.dlg6?.dismiss()
        }
        tvCode.click { activity.codeModel.sendVerCode(PayVerificationCodeRequest((activity.bankBean?.id).toString())) }
        activity.keyboard(etCode, pan)
        pan.setOnAutomaticListener(object : OnAutomaticListener {
            override fun onAutomatic(code: String?) {
                // Only a code of exactly six characters triggers payment, and a null code fails
                // this check.
                if (code?.length == 6) {
                    countDownObserver?.let { activity.codeModel.countDown.removeObserver(it) }
                    activity.codeModel.stopSignInCountdown()
                    activity.dlg6?.dismiss()
                    val payRequest = PayRequest((activity.bankBean?.id).toString(), code,
                            activity.codeBean?.tradeAmount, activity.codeBean?.tradeInfo,
                            activity.codeBean?.qrcodeData, activity.payPwd, activity.codeBean?.bizTradeNo, activity.codeBean?.tradeSrc)
                    // On success the activity is called back with status 200 and the outTradeNo.
                    // Otherwise payErrDialog shows the message.
                    activity.codeModel.pay(payRequest) { success, it, message ->
                        if (success) activity.callback(WebPaymentResponse(it?.outTradeNo.toString()), 200, "支付成功") else activity.payErrDialog(message)
                    }
                }
            }
        })
        val observer = object : Observer<Int> {
            override fun onChanged(t: Int?) {
                // Values from 1 to 59 are remaining seconds, so t = 42 disables the label, greys
                // it and shows "42s". Null, 0 or any value outside the range restores the
                // clickable resend label.
                if (t != null && t in 1..59) {
                    tvCode.run {
                        isEnabled = false
                        setTextColor(takeColor(activity, R.color.cA4A9B0))
                        text = StringBuilder().append("").append(t).append("s").toString()
                    }
                } else {
                    tvCode.run {
                        isEnabled = true
                        setTextColor(takeColor(activity, R.color.c4082FC))
                        text = "获取验证码"
                    }
                }
            }
        }
        // Removing any earlier observer first stops a second invoke from leaving two observers on
        // countDown.
        countDownObserver?.let { activity.codeModel.countDown.removeObserver(it) }
        countDownObserver = observer
        // If countDown already holds a value, LiveData delivers it on registration, so an already
        // running countdown shows at once.
        activity.codeModel.countDown.observeForever(observer)
    }
}
