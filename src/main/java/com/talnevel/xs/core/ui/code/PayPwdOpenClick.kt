/*
 * Opens fingerprint payment from the password dialog when it is enabled; otherwise it starts
 * BiologicalPayActivity with request code 1015.
 */
package com.talnevel.xs.core.ui.code

import android.app.Dialog
import android.widget.TextView
import com.talnevel.xs.core.fingerprint.FingerprintManagement
import com.talnevel.xs.core.ui.password.BiologicalPayActivity
import org.jetbrains.anko.startActivityForResult

class PayPwdOpenClick(private val setup: PayPwdDialogSetup, private val d: Dialog) :(TextView) -> Unit{
    override fun invoke(it: TextView) {
        if (setup.activity.isOpenFingerprint){
            val fingerprint = FingerprintManagement(setup.activity)
            setup.activity.fingerprintPaymentDialog(fingerprint)
        }else{
            setup.activity.startActivityForResult<BiologicalPayActivity>(1015)
        }
        // The password dialog is dismissed in both branches, after the next screen has been
        // started.
        d.dismiss()
    }
}
