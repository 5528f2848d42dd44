/*
 * Confirm handler that dismisses the dialog, then opens OnlinePaymentActivity for a result with
 * request code 1012, passing the response's card number and return info as extras.
 */
package com.talnevel.xs.core.ui.code

import android.app.Dialog
import android.widget.TextView
import com.talnevel.xs.core.bean.PayResponse
import com.talnevel.xs.core.ui.card.OnlinePaymentActivity
import org.jetbrains.anko.startActivityForResult

class UnionPayStartClick(
    private val activity: H5PayDialogActivity,
    private val response: PayResponse?,
    private val dialog: Dialog
) : ((TextView) -> Unit) {
    override fun invoke(it: TextView) {
        dialog.dismiss()
        // With a null response, both extras are passed as null.
        activity.startActivityForResult<OnlinePaymentActivity>(
            1012,
            "card_no" to response?.cardNo,
            "unionpay_url" to response?.returnInfo
        )
    }
}
