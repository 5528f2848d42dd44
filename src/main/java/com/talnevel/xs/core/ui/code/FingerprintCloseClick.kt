/*
 * Stops the fingerprint listener and then dismisses the activity's dlg4 if it is not null.
 */
package com.talnevel.xs.core.ui.code

import android.widget.ImageView

class FingerprintCloseClick(private val setup: FingerprintDialogSetup):(ImageView) -> Unit{
    override fun invoke(it: ImageView) {
        setup.fingerprint.stopsFingerPrintListen()
        setup.activity.dlg4?.dismiss()
    }
}
