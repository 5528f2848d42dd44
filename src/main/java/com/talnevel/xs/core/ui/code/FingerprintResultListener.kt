/*
 * Handles each fingerprint result and always shows its message. On success it restores the stored
 * pay password and starts payment; failures turn fingerprint payment off at the seventh error.
 */
package com.talnevel.xs.core.ui.code

import android.widget.TextView
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.data.SpHelper
import com.talnevel.xs.core.utils.AES
import com.talnevel.xs.core.utils.CryptUtils
import com.talnevel.xs.core.utils.ext.showToast

class FingerprintResultListener(private val setup: FingerprintDialogSetup, private val errMsg: TextView):(String,Int,Boolean) -> Unit{
    override fun invoke(msg: String, errorCount: Int, success: Boolean) {
        errMsg.text = msg
        if (success) {
            setup.fingerprint.stopsFingerPrintListen()
            setup.activity.dlg4?.dismiss()
            // The saved fingerprintPwd is AES-decrypted with the MD5 of AES_Password as the key,
            // and the result is stored in payPwd before commonPay is called.
            setup.activity.payPwd = AES.decryptString(AppConfig.fingerprintPwd, CryptUtils.encryptToMD5(AppConfig.AES_Password))
            setup.activity.commonPay()
        }
        else {
            // Only a count of exactly 7 turns fingerprint payment off; any other failure count
            // just shows the message.
            if (errorCount==7){
                showToast("错误次数过多，指纹支付关闭")
                SpHelper.saveValue("fingerprint_switch"+AppConfig.userPhone, "0")
                setup.fingerprint.stopsFingerPrintListen()
                setup.activity.dlg4?.dismiss()
            }
        }

    }
}
