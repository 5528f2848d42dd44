/*
 * Wires the two buttons of the cancel-payment prompt when invoked with the dialog and its view.
 * Abandon closes both the prompt and dlg1 through this object's activity, while continue closes
 * only the prompt.
 */
package com.talnevel.xs.core.ui.code

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.utils.ext.click

class PaymentActivityCancelPayDialog(val activity: PaymentActivity) : (Dialog, View) -> Unit {
    override fun invoke(dialog: Dialog, view: View) {
        val tvAbandon = view.findViewById<View>(R.id.tv_abandon) as TextView
        val tvContinue = view.findViewById<View>(R.id.tv_continue) as TextView
        tvAbandon.click(PaymentActivityCancelPayAbandonClick(this@PaymentActivityCancelPayDialog, dialog))
        tvContinue.click(PaymentActivityCancelPayContinueClick(dialog))
    }
}
