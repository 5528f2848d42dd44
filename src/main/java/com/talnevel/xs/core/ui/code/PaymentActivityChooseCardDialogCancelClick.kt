/*
 * Cancel icon of the card chooser. It dismisses dlg2, exactly as the close icon does.
 */
package com.talnevel.xs.core.ui.code

import android.widget.ImageView

class PaymentActivityChooseCardDialogCancelClick(private val owner: ChooseCardDialogContent) : (ImageView) -> Unit {
    override fun invoke(it: ImageView) {
        owner.activity.dlg2?.dismiss()
    }
}
