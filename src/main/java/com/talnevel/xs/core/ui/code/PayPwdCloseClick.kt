/*
 * Dismisses the payment password dialog when its close icon is tapped.
 */
package com.talnevel.xs.core.ui.code

import android.app.Dialog
import android.widget.ImageView

class PayPwdCloseClick(private val d: Dialog): (ImageView) -> Unit{
    override fun invoke(it: ImageView) {
        d.dismiss()
    }
}
