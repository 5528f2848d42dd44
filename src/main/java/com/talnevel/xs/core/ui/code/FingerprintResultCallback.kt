/*
 * Handles each fingerprint result. The message always goes to the error text, and a success pays
 * with the stored password. On failure, code 7 turns the fingerprint switch off for the current
 * user, while other failures only update the message.
 */
package com.talnevel.xs.core.ui.code

import android.widget.TextView
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.data.SpHelper
import com.talnevel.xs.core.utils.AES
import com.talnevel.xs.core.utils.CryptUtils
import com.talnevel.xs.core.utils.ext.showToast

class FingerprintResultCallback(v: FingerprintDialogContent, v1: TextView) : (String, Int, Boolean) -> Unit {

    private val content: FingerprintDialogContent
    private val errMsg: TextView

    init {
        content = v
        errMsg = v1

    }

    override fun invoke(msg: String, code: Int, result: Boolean) {

        errMsg.text = msg

        if (result) {
            content.fingerprint.stopsFingerPrintListen()
            content.activity.dlg4?.dismiss()
            // The password is recovered by AES-decrypting AppConfig.fingerprintPwd, using the MD5
            // of AppConfig.AES_Password as the key. It must be set before commonPay runs.
            content.activity.payPwd =
                    AES.decryptString(AppConfig.fingerprintPwd, CryptUtils.encryptToMD5(AppConfig.AES_Password))
            content.activity.commonPay()
        } else {
            // too many failed attempts: turn fingerprint payment off
            if (code == 7) {
                showToast("错误次数过多，指纹支付关闭")
                // The switch key includes the phone number, so only this user's setting is turned
                // off.
                SpHelper.saveValue("fingerprint_switch" + AppConfig.userPhone, "0")
                content.fingerprint.stopsFingerPrintListen()
                content.activity.dlg4?.dismiss()
            }
        }


    }

}
