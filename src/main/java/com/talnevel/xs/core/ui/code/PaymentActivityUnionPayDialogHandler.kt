/*
 * Wires the union pay dialog's two buttons. Close only dismisses the dialog. Confirm dismisses it
 * and starts OnlinePaymentActivity for a result, passing the card number and the union pay URL
 * taken from the pay response.
 */
package com.talnevel.xs.core.ui.code

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.bean.PayResponse
import com.talnevel.xs.core.ui.card.OnlinePaymentActivity
import com.talnevel.xs.core.utils.ext.click
import org.jetbrains.anko.internals.AnkoInternals

/**
 * response may be null; both extras are then passed as null.
 */
internal class PaymentActivityUnionPayDialogHandler(private val activity: PaymentActivity, private val response: PayResponse?) : (Dialog, View) -> Unit {

    override fun invoke(d: Dialog, v: View) {
        val closeView = v.findViewById<TextView>(R.id.tv_close)
        val confirmView = v.findViewById<TextView>(R.id.tv_confirm)

        closeView.click {
            d.dismiss()
        }
        confirmView.click {
            d.dismiss()
            // The result comes back to the given activity's onActivityResult under request code
            // 1012.
            val cardNo = response?.cardNo
            // 跳转在线支付页面
            AnkoInternals.internalStartActivityForResult(activity, OnlinePaymentActivity::class.java, 1012,
                    arrayOf("card_no" to cardNo, "unionpay_url" to response?.returnInfo))
        }
    }
}
