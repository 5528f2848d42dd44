/*
 * Decides which confirmation dialog follows a tap on the immediate-payment button, running inside
 * the block passed to isPayPwd. Fingerprint payment is chosen only when the device reports both
 * fingerprint input and hardware and the per-phone fingerprint_switch preference is "1". Otherwise
 * the password dialog opens. isOpenFingerprint records the choice for later dialogs.
 */
package com.talnevel.xs.core.ui.code

import android.widget.Button
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.data.SpHelper
import com.talnevel.xs.core.fingerprint.FingerprintManagement
import com.talnevel.xs.core.utils.ext.isPayPwd

class RequestPayButtonClick(val handler: RequestBankListHandler) : Function1<Button, Unit> {
    override fun invoke(btn_immediate_payment: Button) {
        isPayPwd(handler.activity) {
            val mManagement = FingerprintManagement(handler.activity)
            val fingerprintSwitch = SpHelper.getString("fingerprint_switch" + AppConfig.userPhone, "0")
            //如果有指纹输入，又硬件，并且已打开指纹支付，跳转至指纹支付弹框
            if (mManagement.hasFingerInput() && mManagement.hasFingerHard() && fingerprintSwitch == "1") {
                handler.activity.isOpenFingerprint = true
                handler.activity.fingerprintPaymentDialog(mManagement)
            } else {
                //其他情况
                handler.activity.isOpenFingerprint = false
                handler.activity.payPwdDialog()
            }
        }
    }
}
