/*
 * Closes the code dialog from its icon, first stopping the countdown through codeModel, as the pay
 * path also does.
 */
package com.talnevel.xs.core.ui.code

import android.widget.ImageView

class PaymentActivityAmountCodeDialogIconClick(private val owner: PaymentActivityAmountCodeDialog) : (ImageView) -> Unit {
    override fun invoke(it: ImageView) {
        owner.activity.codeModel.stopSignInCountdown()
        owner.activity.dlg6?.dismiss()
    }
}
