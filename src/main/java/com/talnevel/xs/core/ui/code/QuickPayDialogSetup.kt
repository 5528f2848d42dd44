/*
 * Prepares the quick-pay code dialog after its view is built. It binds the number pad to the code
 * field, hooks up the activity's keyboard handling and attaches two handlers. Closing goes through
 * QuickPayCloseClick and a six-character entry through QuickPayAutomaticListener, and both hold
 * this setup to reach the activity.
 */
package com.talnevel.xs.core.ui.code

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.talnevel.xs.R
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.widget.dialog.BottomDialog
import com.talnevel.xs.core.widget.keyboard.MyNumPan
import com.talnevel.xs.core.widget.view.PwdInputView

/**
 * 快捷支付弹窗自定义
 */
class QuickPayDialogSetup(val activity: H5PayDialogActivity) : Function2<BottomDialog, View, Unit> {
    override fun invoke(dialog: BottomDialog, view: View) {
        val closeSMS: ImageView = view.findViewById(R.id.iv_close)
        val payPwdView: PwdInputView = view.findViewById(R.id.sms_pwd_view)
        val numPan: MyNumPan = view.findViewById(R.id.number_pan)
        numPan.bindEditText(payPwdView as EditText)
        closeSMS.click(QuickPayCloseClick(this))
        activity.keyboard(payPwdView, numPan)
        numPan.setOnAutomaticListener(QuickPayAutomaticListener(this))
    }
}
