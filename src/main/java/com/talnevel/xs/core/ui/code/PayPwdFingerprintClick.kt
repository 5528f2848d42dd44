/*
 * Handles the second button of the password dialog. With fingerprint on, it builds a
 * FingerprintManagement and opens the fingerprint payment dialog; otherwise it starts
 * BiologicalPayActivity.
 */
package com.talnevel.xs.core.ui.code

import android.app.Dialog
import android.widget.TextView
import com.talnevel.xs.core.fingerprint.FingerprintManagement
import com.talnevel.xs.core.ui.password.BiologicalPayActivity
import org.jetbrains.anko.startActivity

internal class PayPwdFingerprintClick(private val outer: PayPwdDialogInit,
                                     private val d: Dialog) : Function1<TextView, Unit> {
    override fun invoke(it: TextView) {
        if(outer.activity.isOpenFingerprint) {
            val fm = FingerprintManagement(outer.activity)
            outer.activity.fingerprintPaymentDialog(fm)
        }else {
            outer.activity.startActivity<BiologicalPayActivity>()
        }
        // The password dialog is dismissed in both branches, after the next screen has been
        // requested.
        d.dismiss()
    }
}
