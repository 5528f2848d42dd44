/*
 * Moves from fingerprint to password payment: it opens the password dialog first, then stops the
 * fingerprint listener and dismisses dlg4.
 */
package com.talnevel.xs.core.ui.code

import android.widget.TextView

class FingerprintPayClick(private val setup: FingerprintDialogSetup):(TextView) -> Unit{
    override fun invoke(it: TextView) {
        setup.activity.payPwdDialog()
        setup.fingerprint.stopsFingerPrintListen()
        setup.activity.dlg4?.dismiss()
    }
}
