/*
 * The close-icon handler dismisses the activity's quick-pay dialog, dlg8, when it exists.
 */
package com.talnevel.xs.core.ui.code

import android.widget.ImageView

class QuickPayCloseClick(val setup: QuickPayDialogSetup) : Function1<ImageView, Unit> {
    override fun invoke(it: ImageView) {
        setup.activity.dlg8?.dismiss()
    }
}
