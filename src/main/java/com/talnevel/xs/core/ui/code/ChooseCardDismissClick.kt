/*
 * A click handler that only dismisses the activity's dlg2, if one is set.
 */
package com.talnevel.xs.core.ui.code

import android.widget.ImageView

internal class ChooseCardDismissClick(val binder: ChooseCardDialogSetup) : (ImageView) -> Unit {
    override fun invoke(it: ImageView) {
        binder.activity.dlg2?.dismiss()
    }
}
