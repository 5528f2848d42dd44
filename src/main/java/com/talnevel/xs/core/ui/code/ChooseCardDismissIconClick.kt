/*
 * A click handler on an icon that only dismisses the activity's dlg2, if set.
 */
package com.talnevel.xs.core.ui.code

import android.widget.ImageView

internal class ChooseCardDismissIconClick(val binder: ChooseCardDialogSetup) : (ImageView) -> Unit {
    override fun invoke(it: ImageView) {
        binder.activity.dlg2?.dismiss()
    }
}
