/*
 * Fills the fingerprint payment bottom sheet. It shows the trade amount, wires the close and
 * switch-to-password buttons, and starts listening for fingerprints with a
 * FingerprintResultListener that writes each message into tv_err_msg.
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

class FingerprintDialogSetup(val activity: H5PayDialogActivity, val fingerprint: FingerprintManagement):(BottomDialog,View) -> Unit{
    override fun invoke(d: BottomDialog, v: View) {
        val tvAmount = v.findViewById<TextView>(R.id.tv_amount_fingerprint)
        val tvErrMsg = v.findViewById<TextView>(R.id.tv_err_msg)
        val investCloseFl = v.findViewById<ImageView>(R.id.iv_close_fingerprint)
        val investVIPButton = v.findViewById<TextView>(R.id.tv_choose_pay)

        tvAmount.text = AmountUtil.formatAmountWithComma(activity.codeBean?.tradeAmount)
        // Both click handlers get this setup, so they stop the same FingerprintManagement and
        // reach the same activity.
        investCloseFl.click(FingerprintCloseClick(this))
        investVIPButton.click(FingerprintPayClick(this))
        (fingerprint).startFingerPrintListen(FingerprintResultListener(this,tvErrMsg))
    }
}
