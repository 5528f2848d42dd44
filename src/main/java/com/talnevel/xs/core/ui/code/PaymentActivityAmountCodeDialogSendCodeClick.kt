/*
 * Requests a new code for the currently selected card. The countdown observer keeps this label
 * disabled while a count is running.
 */
package com.talnevel.xs.core.ui.code

import android.widget.TextView
import com.talnevel.xs.core.bean.PayVerificationCodeRequest

class PaymentActivityAmountCodeDialogSendCodeClick(private val owner: PaymentActivityAmountCodeDialog) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        val card = owner.activity.bankBean
        owner.activity.codeModel.sendVerCode(PayVerificationCodeRequest(card?.id.toString()))
    }
}
