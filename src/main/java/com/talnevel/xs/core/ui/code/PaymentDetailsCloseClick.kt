/*
 * Handles the close icon of the payment details dialog by calling the activity's cancelPay.
 */
package com.talnevel.xs.core.ui.code

import android.widget.ImageView

internal class PaymentDetailsCloseClick(private val outer: PaymentDetailsDialogInit) :
    Function1<ImageView, Unit> {
    override fun invoke(it: ImageView) {
        outer.activity.cancelPay()
    }
}
