/*
 * Handles automatic input from the quick-pay code pad. Once six characters arrive, it closes dlg8,
 * confirms the trade number with the code, then reports success to the activity or shows the error
 * message.
 */
package com.talnevel.xs.core.ui.code

import com.talnevel.xs.core.bean.QuickPayConfirmBean
import com.talnevel.xs.core.bean.WebPaymentResponse
import com.talnevel.xs.core.widget.keyboard.OnAutomaticListener

class QuickPayAutomaticListener(val setup: QuickPayDialogSetup) : OnAutomaticListener {
    override fun onAutomatic(str: String?) {
        // Null or shorter input is ignored, so confirmation fires only for a full six-character
        // code.
        if (str != null && str.length == 6) {
            setup.activity.dlg8?.dismiss()
            setup.activity.codeModel.quickPayConfirm(QuickPayConfirmBean(setup.activity.outTradeNo, str)) { state, msg ->
                if (state) {
                    setup.activity.callback(
                        WebPaymentResponse(setup.activity.outTradeNo.toString()),
                        200,
                        "支付成功"
                    )
                } else {
                    setup.activity.payErrDialog(msg)
                }
            }
        }
    }
}
