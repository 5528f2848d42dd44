package com.talnevel.xs.core.ui.code

import android.app.Dialog
import android.widget.ImageView

internal class PayPwdCloseClick(private val d: Dialog) : Function1<ImageView, Unit> {
    /**
     * Only dismisses the dialog; payPwd and the payment flow are not touched.
     */
    override fun invoke(it: ImageView) {
        d.dismiss()
    }
}
