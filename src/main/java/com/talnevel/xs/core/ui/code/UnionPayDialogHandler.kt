/*
 * Wires the two buttons of an inflated union pay dialog view. Cancel only dismisses the dialog,
 * and confirm dismisses it and starts online payment from the response.
 */
package com.talnevel.xs.core.ui.code

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.bean.PayResponse
import com.talnevel.xs.core.utils.ext.click

class UnionPayDialogHandler(private val activity: H5PayDialogActivity, private val response: PayResponse?) :
    ((Dialog, View) -> Unit) {
    override fun invoke(d: Dialog, v: View) {
        // Both casts throw if an id is missing or its view is not a TextView.
        val btnCancel = v.findViewById<View>(R.id.btnCancel) as TextView
        val btnConfirmAdd = v.findViewById<View>(R.id.btnConfirmAdd) as TextView
        btnCancel.click(UnionPayCloseClick(d))
        btnConfirmAdd.click(UnionPayStartClick(activity, response, d))
    }

}
