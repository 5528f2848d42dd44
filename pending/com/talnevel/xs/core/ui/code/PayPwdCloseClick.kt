package com.talnevel.xs.core.ui.code

import android.app.Dialog
import android.widget.ImageView

/**
 * Closes the password dialog without paying or clearing payPwd.
 */
class PayPwdCloseClick(private val d: Dialog): (ImageView) -> Unit{
    override fun invoke(it: ImageView) {
        d.dismiss()
    }
}
