/*
 * Fills in the payment-password dialog once its view exists. It binds the on-screen number pad to
 * the password field, shows the close icon, field and pad, and labels the second option from the
 * activity's fingerprint flag. The close, option and automatic-input handlers each receive this
 * dialog so they can act on it later.
 */
package com.talnevel.xs.core.ui.code

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.widget.keyboard.MyNumPan
import com.talnevel.xs.core.widget.view.PwdInputView

class PayPwdDialogSetup(val activity: H5PayDialogActivity) : Function2<Dialog, View, Unit> {
    override fun invoke(d: Dialog, view: View) {
        val closePayPwd: ImageView = view.findViewById(R.id.iv_close_pay_pwd)
        val tvFingerprint: TextView = view.findViewById(R.id.tv_fingerprint)
        val payPwdView: PwdInputView = view.findViewById(R.id.pay_pwd_view)
        val numPan: MyNumPan = view.findViewById(R.id.number_pan)
        numPan.bindEditText(payPwdView as EditText)
        closePayPwd.show()
        payPwdView.show()
        numPan.show()
        // isOpenFingerprint is written by RequestPayButtonClick just before it opens a payment
        // dialog, so this label follows the choice made there.
        if (activity.isOpenFingerprint) {
            tvFingerprint.text = "指纹支付"
        } else {
            tvFingerprint.text = "选择其他验证方式"
        }
        // Both handlers get the dialog passed in here rather than a dialog field on the activity.
        closePayPwd.click(PayPwdCloseClick(d))
        tvFingerprint.click(PayPwdOpenClick(this, d))
        activity.keyboard(payPwdView, numPan)
        numPan.setOnAutomaticListener(PayPwdAutomaticListener(this, d))
    }
}
