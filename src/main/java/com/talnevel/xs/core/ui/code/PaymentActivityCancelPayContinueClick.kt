/*
 * Continue action of the cancel-payment prompt. It only closes the prompt and leaves dlg1 open.
 */
package com.talnevel.xs.core.ui.code

import android.app.Dialog
import android.widget.TextView

class PaymentActivityCancelPayContinueClick(private val dialog: Dialog) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        dialog.dismiss()
    }
}
