/*
 * Abandon action of the cancel-payment prompt. It closes the prompt itself and then the activity's
 * dlg1.
 */
package com.talnevel.xs.core.ui.code

import android.app.Dialog
import android.widget.TextView

class PaymentActivityCancelPayAbandonClick(private val owner: PaymentActivityCancelPayDialog,
                                           private val dialog: Dialog) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        dialog.dismiss()
        owner.activity.dlg1?.dismiss()
    }
}
