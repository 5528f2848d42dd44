/*
 * Once the SMS code reaches six characters, dlg8 closes and the code goes to quickPayConfirm with
 * the activity's outTradeNo; success reports payResult(true), failure opens the error dialog.
 */
package com.talnevel.xs.core.ui.code

import com.talnevel.xs.core.bean.ErrorMessage
import com.talnevel.xs.core.bean.QuickPayConfirmBean
import com.talnevel.xs.core.widget.keyboard.OnAutomaticListener

internal class QuickPayAutomatic(private val outer: QuickPayDialogBinder) : OnAutomaticListener {
    override fun onAutomatic(str: String?) {
        // Null or any other length is ignored.
        if (str?.length == 6) {
            outer.activity.dlg8?.dismiss()

            outer.activity.codeModel.quickPayConfirm(QuickPayConfirmBean(outer.activity.outTradeNo, str)) { b: Boolean, message: ErrorMessage? ->
                if (b) {
                    outer.activity.payResult(true)
                } else {
                    // On failure the order number is cleared before the error dialog opens.
                    outer.activity.outTradeNo = null
                    outer.activity.choosePaymentErrDialog(message)
                }
            }
        }
    }
}
