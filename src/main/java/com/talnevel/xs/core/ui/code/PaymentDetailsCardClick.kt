/*
 * Handles a tap on the change-card row by calling chooseCardDialog with true and "100".
 */
package com.talnevel.xs.core.ui.code

import android.widget.RelativeLayout

internal class PaymentDetailsCardClick(private val outer: PaymentDetailsDialogInit) :
    Function1<RelativeLayout, Unit> {
    override fun invoke(it: RelativeLayout) {
        outer.activity.chooseCardDialog(true, "100")
    }
}
