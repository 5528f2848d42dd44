/*
 * Completes the signing flow once six characters are entered. It stops the sign-in countdown,
 * closes dlg7 and stores the code in the shared pay request. It then submits the payment,
 * reporting success with the returned trade number or showing the error.
 */
package com.talnevel.xs.core.ui.code

import com.talnevel.xs.core.bean.WebPaymentResponse
import com.talnevel.xs.core.widget.keyboard.OnAutomaticListener

class SigningAutomaticListener(val setup: SigningDialogSetup) : OnAutomaticListener {
    override fun onAutomatic(str: String?) {
        if (str != null && str.length == 6) {
            setup.state.activity.codeModel.stopSignInCountdown()
            setup.state.activity.dlg7?.dismiss()
            setup.state.data.protocolSignMsgCode = str
            setup.state.activity.codeModel.pay(setup.state.data) { state, e, msg ->
                if (state) {
                    setup.state.activity.callback(WebPaymentResponse(e?.outTradeNo.toString()), 200, "支付成功")
                } else {
                    setup.state.activity.payErrDialog(msg)
                }
            }
        }
    }
}
