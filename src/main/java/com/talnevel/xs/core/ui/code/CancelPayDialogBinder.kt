/*
 * Binds a cancel-confirmation dialog. Abandon dismisses it and reports status 201 with an empty
 * trade number through activity.callback. Continue only dismisses it and leaves the payment open.
 */
package com.talnevel.xs.core.ui.code

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.bean.WebPaymentResponse
import com.talnevel.xs.core.utils.ext.click

internal class CancelPayDialogBinder(private val activity: H5PayDialogActivity) : (Dialog, View) -> Unit {
    override fun invoke(dialog: Dialog, view: View) {
        val tvAbandon = view.findViewById<TextView>(R.id.tv_abandon)
        val tvContinue = view.findViewById<TextView>(R.id.tv_continue)
        tvAbandon.click {
            dialog.dismiss()
            activity.callback(WebPaymentResponse(""), 201, "取消支付")
        }
        tvContinue.click { dialog.dismiss() }
    }
}
