/*
 * Click handler on an ImageView that only dismisses outer.activity.dlg8 when it is not null.
 */
package com.talnevel.xs.core.ui.code

import android.widget.ImageView

internal class QuickPayImageClick(private val outer: QuickPayDialogBinder) : Function1<ImageView, Unit> {
    override fun invoke(it: ImageView) {
        outer.activity.dlg8?.dismiss()
    }
}
