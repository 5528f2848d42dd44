/*
 * Close icon of the card chooser. It dismisses dlg2 and does nothing else.
 */
package com.talnevel.xs.core.ui.code

import android.widget.ImageView

class PaymentActivityChooseCardDialogCloseClick(private val owner: ChooseCardDialogContent) : (ImageView) -> Unit {
    override fun invoke(it: ImageView) {
        owner.activity.dlg2?.dismiss()
    }
}
