/*
 * Switches from fingerprint to password payment: it opens the password dialog, stops fingerprint
 * listening and dismisses dlg4 if it is present.
 */
package com.talnevel.xs.core.ui.code

import android.widget.TextView

class FingerprintPayPwdClick(v: FingerprintDialogContent) : (TextView) -> Unit {

    private val content: FingerprintDialogContent

    init {
        content = v
    }

    override fun invoke(p1: TextView) {

        content.activity.payPwdDialog()
        content.fingerprint.stopsFingerPrintListen()
        content.activity.dlg4?.dismiss()
    }

}
