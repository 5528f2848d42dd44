/*
 * Handles the pay tap. It closes the details dialog, then chooses how to verify and records the
 * choice in isOpenFingerprint, which PayPwdDialogInit reads.
 */
package com.talnevel.xs.core.ui.code

import android.widget.Button
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.data.SpHelper
import com.talnevel.xs.core.fingerprint.FingerprintManagement

internal class PaymentDetailsPayClick(private val outer: PaymentDetailsDialogInit) :
    Function1<Button, Unit> {
    override fun invoke(it: Button) {
        outer.activity.dlg1?.dismiss()
        val fm = FingerprintManagement(outer.activity)
        //获取指纹开关
        val fingerprintSwitch = SpHelper.getString("fingerprint_switch" + AppConfig.userPhone, "0")
        // Fingerprint is used only when input and hardware are both reported and the per-phone
        // switch is "1". A missing switch defaults to "0", which falls back to the password
        // dialog.
        if (fm.hasFingerInput() && fm.hasFingerHard() && fingerprintSwitch == "1") {
            outer.activity.isOpenFingerprint = true
            outer.activity.fingerprintPaymentDialog(fm)
        } else {
            outer.activity.isOpenFingerprint = false
            outer.activity.payPwdDialog()
        }
    }
}
