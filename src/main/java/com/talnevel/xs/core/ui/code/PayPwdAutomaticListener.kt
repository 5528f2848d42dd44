/*
 * Pays once exactly six characters are entered. Null, empty or any other length does nothing, so
 * "12345" waits for more.
 */
package com.talnevel.xs.core.ui.code

import android.app.Dialog
import com.talnevel.xs.core.widget.keyboard.OnAutomaticListener

class PayPwdAutomaticListener (private val setup: PayPwdDialogSetup, private val d: Dialog):OnAutomaticListener{
    override fun onAutomatic(str: String?) {
        if (!str.isNullOrEmpty()&& str.length == 6) {
            d.dismiss()
            setup.activity.payPwd = str
            setup.activity.commonPay()
        }
    }
}
