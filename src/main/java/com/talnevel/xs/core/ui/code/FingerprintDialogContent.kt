/*
 * Sets up the fingerprint payment dialog. It shows the payment screen's amount, attaches the close
 * and switch-to-password handlers, and starts fingerprint listening with a callback that writes
 * into the dialog's error text. Each helper is given this object and reaches the activity and the
 * fingerprint manager through its fields.
 */
package com.talnevel.xs.core.ui.code

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.fingerprint.FingerprintManagement
import com.talnevel.xs.core.utils.AmountUtil
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.widget.dialog.BottomDialog

class FingerprintDialogContent(v: PaymentActivity, v2: FingerprintManagement) : (BottomDialog, View) -> Unit {

    val activity: PaymentActivity
    val fingerprint: FingerprintManagement

    init {
        activity = v
        fingerprint = v2
    }

    override fun invoke(dialog: BottomDialog, v: View) {

        val amountFingerprint = v.findViewById(R.id.tv_amount_fingerprint) as TextView
        val errMsg = v.findViewById(R.id.tv_err_msg) as TextView
        val ivClose = v.findViewById(R.id.bt_payment_submit) as ImageView
        val payPwd = v.findViewById(R.id.tv_choose_pay) as TextView

        amountFingerprint.text = AmountUtil.formatAmountWithComma(activity.amount)

        ivClose.click(PaymentActivityFingerprintCloseClick(this))
        payPwd.click(FingerprintPayPwdClick(this))

        // Listening starts as soon as the dialog content is built; FingerprintPayPwdClick and
        // FingerprintResultCallback are the helpers that stop it again.
        fingerprint.startFingerPrintListen(FingerprintResultCallback(this, errMsg))


    }


}
