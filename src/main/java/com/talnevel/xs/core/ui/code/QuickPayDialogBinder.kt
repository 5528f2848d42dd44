/*
 * Sets up a quick-pay bottom dialog once its view is inflated. The back image and the pad's
 * automatic listener each get a handler constructed with this binder, and the activity sets up the
 * keyboard for the password view and pad.
 */
package com.talnevel.xs.core.ui.code

import android.view.View
import android.widget.ImageView
import com.talnevel.xs.R
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.widget.dialog.BottomDialog
import com.talnevel.xs.core.widget.keyboard.MyNumPan
import com.talnevel.xs.core.widget.view.PwdInputView

internal class QuickPayDialogBinder(val activity: PaymentActivity) : (BottomDialog, View) -> Unit {

    override fun invoke(p1: BottomDialog, v: View) {
        v.findViewById<ImageView>(R.id.image_back).apply {
            click(QuickPayImageClick(this@QuickPayDialogBinder))
        }

        val pwd = v.findViewById<PwdInputView>(R.id.pwd_input_view)
        val pan = v.findViewById<MyNumPan>(R.id.pay_pan)
        // Keys pressed on the pad are entered into the password view.
        pan.bindEditText(pwd)
        activity.keyboard(pwd, pan)
        pan.setOnAutomaticListener(QuickPayAutomatic(this))
    }
}
