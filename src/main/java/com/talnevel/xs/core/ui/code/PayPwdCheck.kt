/*
 * Reruns the pay-password check on a button press, passing LocationCheckRetry to isPayPwd as its
 * callback.
 */
package com.talnevel.xs.core.ui.code

import android.widget.Button
import com.talnevel.xs.core.utils.ext.isPayPwd

class PayPwdCheck(v: PaymentActivity) : (Button) -> Unit {

    val activity: PaymentActivity

    init {
        activity = v
    }

    override fun invoke(p1: Button) {

        isPayPwd(activity, LocationCheckRetry(this))
    }

}
