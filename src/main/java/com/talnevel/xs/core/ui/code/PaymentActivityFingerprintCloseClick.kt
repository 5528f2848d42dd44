/*
 * Click handler that stops the fingerprint listening first, then dismisses the activity's dlg4
 * when it is not null.
 */
package com.talnevel.xs.core.ui.code

import android.widget.ImageView

class PaymentActivityFingerprintCloseClick(v: FingerprintDialogContent) : (ImageView) -> Unit {


    private val content: FingerprintDialogContent

    init {
        content = v
    }

    override fun invoke(p1: ImageView) {
        content.fingerprint.stopsFingerPrintListen()
        content.activity.dlg4?.dismiss()
    }

}
