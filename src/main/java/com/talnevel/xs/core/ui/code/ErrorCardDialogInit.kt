/*
 * Fills in the card error dialog once its view exists. It shows the error message as the title and
 * marks the activity's selected card in its bank list as unusable, with that message as the
 * reason. It then hands the confirm button to ErrorCardConfirmClick, which dismisses this dialog.
 */
package com.talnevel.xs.core.ui.code

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.utils.ext.click

/**
 * 初始化弹出框
 */
internal class ErrorCardDialogInit(val activity: PaymentActivity,
                                  /**提示语*/
                                  private val errMsg: String) : Function2<Dialog, View, Unit> {
    override fun invoke(errD: Dialog, errV: View) {
        val errTvTitle = errV.findViewById<View>(R.id.tv_title) as TextView
        val errTvConfirm = errV.findViewById<View>(R.id.tv_confirm) as TextView
        errTvTitle.text = errMsg
        // 只标记第一张与当前选中卡相同的卡为不可用
        activity.bankList?.firstOrNull { it == activity.bankBean }?.let {
            it.enableUsed = "0"
            it.disableDesc = errMsg
        }

        errTvConfirm.click(ErrorCardConfirmClick(this, errD))

    }
}
