/*
 * On click, reads the entered amount into the payment screen, then starts the pay-password check
 * with LocationCheck as its callback.
 */
package com.talnevel.xs.core.ui.code

import android.view.View
import com.talnevel.xs.R
import com.talnevel.xs.core.utils.ext.isPayPwd
import com.talnevel.xs.core.widget.ClearEditText

class AmountClick(v: PaymentActivity) : View.OnClickListener {

    val activity: PaymentActivity

    init {
        activity = v
    }

    override fun onClick(p0: View) {

        // The value is trimmed before it is stored, so " 12.50 " is saved as "12.50".
        activity.amount = activity.findViewById<ClearEditText>(R.id.ed_payment_amount).text.trim().toString()

        isPayPwd(activity, LocationCheck(this))

    }
}
