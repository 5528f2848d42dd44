/*
 * Shows the error message in the dialog and marks the card now in use as unusable.
 */
package com.talnevel.xs.core.ui.code

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.utils.ext.click

/**
 * 错误提示弹框
 * */
class ErrorCardDialogSetup(val activity: H5PayDialogActivity, private val errMsg: String):(Dialog, View) -> Unit{
    override fun invoke(errD: Dialog, errV: View) {
        val errTitle = errV.findViewById<TextView>(R.id.tv_title_error)
        val errBtn = errV.findViewById<TextView>(R.id.tv_known_error)
        errTitle.text = errMsg
        // The card equal to activity.bankBean gets enableUsed "0" and errMsg as its disableDesc,
        // so ChooseCardDialogSetup's filter puts it in the not-supported list; if no card matches,
        // nothing changes.
        activity.bankList?.firstOrNull { it == activity.bankBean }?.let {
            it.enableUsed = "0"
            it.disableDesc = errMsg
        }
        errBtn.click(ErrorCardDismissClick(this,errD))
    }
}
