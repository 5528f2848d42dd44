/*
 * Turns a completed code from the number pad into a payment. It stops the countdown, closes dlg6
 * and builds a PayRequest from the card id, the code, the activity's amount, remark and pay
 * password, and the code bean's fields. Then it calls codeModel.pay. The callback stores
 * outTradeNo and shows the result on success, or opens the error dialog with the returned message.
 */
package com.talnevel.xs.core.ui.code

import com.talnevel.xs.core.bean.PayRequest
import com.talnevel.xs.core.widget.keyboard.OnAutomaticListener

class PaymentActivityAmountCodeDialogAutomaticListener(private val owner: PaymentActivityAmountCodeDialog) : OnAutomaticListener {
    override fun onAutomatic(str: String?) {
        // Pay as soon as the six-digit verification code is complete
        if (str != null && str.length == 6) {
            owner.activity.codeModel.stopSignInCountdown()
            owner.activity.dlg6?.dismiss()
            val card = owner.activity.bankBean
            val code = owner.activity.codeBean
            val request = PayRequest(card?.id.toString(),
                    str,
                    owner.activity.amount,
                    owner.activity.remark,
                    code?.qrcodeData,
                    owner.activity.payPwd,
                    code?.bizTradeNo,
                    code?.tradeSrc)
            owner.activity.codeModel.pay(request) { success, response, message ->
                if (success) {
                    owner.activity.outTradeNo = response?.outTradeNo
                    owner.activity.payResult(true)
                } else {
                    // On failure this is reset to null, so a value left from an earlier success
                    // does not remain.
                    owner.activity.outTradeNo = null
                    owner.activity.choosePaymentErrDialog(message)
                }
            }
        }
    }
}
