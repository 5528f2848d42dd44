/*
 * Fills in the verification-code bottom dialog when invoked with the dialog and its root view. It
 * shows the selected card's mobile number, binds the custom number pad to the code field and at
 * once calls codeModel.sendVerCode with the card's id. Clicks and the pad's completion callback
 * are handed to small listener classes that reach back through this object's activity. A countdown
 * observer follows codeModel.countDown and is removed and re-added as the view detaches and
 * reattaches, so the resend label only tracks the countdown while the dialog's view is attached.
 */
package com.talnevel.xs.core.ui.code

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.bean.PayVerificationCodeRequest
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.widget.dialog.BottomDialog
import com.talnevel.xs.core.widget.keyboard.MyNumPan
import com.talnevel.xs.core.widget.view.CodeEditText

class PaymentActivityAmountCodeDialog(val activity: PaymentActivity) : (BottomDialog, View) -> Unit {
    override fun invoke(dialog: BottomDialog, v: View) {
        val ivIcon = v.findViewById<View>(R.id.iv_icon) as ImageView
        val tvPhone = v.findViewById<View>(R.id.tv_phone) as TextView
        val etVerificationCode = v.findViewById<View>(R.id.et_verification_code) as CodeEditText
        val tvVerificationCode = v.findViewById<View>(R.id.tv_verification_code) as TextView
        val numPan = v.findViewById<View>(R.id.num_pan) as MyNumPan
        val card = activity.bankBean
        tvPhone.text = card?.mobile
        // The pad must be bound to the code field before the automatic listener below can receive
        // the typed digits.
        numPan.bindEditText(etVerificationCode)
        ivIcon.show()
        numPan.show()
        val request = PayVerificationCodeRequest(card?.id.toString())
        activity.codeModel.sendVerCode(request)
        ivIcon.click(PaymentActivityAmountCodeDialogIconClick(this@PaymentActivityAmountCodeDialog))
        tvVerificationCode.click(PaymentActivityAmountCodeDialogSendCodeClick(this@PaymentActivityAmountCodeDialog))
        activity.keyboard(etVerificationCode, numPan)
        numPan.setOnAutomaticListener(PaymentActivityAmountCodeDialogAutomaticListener(this@PaymentActivityAmountCodeDialog))
        val countdownObserver = PaymentActivityAmountCodeDialogCountdownObserver(this@PaymentActivityAmountCodeDialog, tvVerificationCode)
        // This is registered here as well as on attach, because adding the attach listener
        // afterwards does not replay an attach that has already happened.
        activity.codeModel.countDown.observeForever(countdownObserver)
        v.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {
                activity.codeModel.countDown.observeForever(countdownObserver)
            }

            override fun onViewDetachedFromWindow(view: View) {
                // Without this removal the forever-observer would keep updating a detached
                // TextView and keep the dialog reachable from the LiveData.
                activity.codeModel.countDown.removeObserver(countdownObserver)
            }
        })
    }
}
