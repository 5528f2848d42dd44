/*
 * Prepares the signing code dialog. It binds the number pad to the code field, hooks up the
 * activity's keyboard handling and attaches close and automatic-input handlers. The state object
 * carries both the activity and the pay request that SigningAutomaticListener fills in.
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

class SigningDialogSetup(val state: SigningDialogCallback) : Function2<BottomDialog, View, Unit> {
    override fun invoke(bd: BottomDialog, view: View) {
        val closeSMS: ImageView = view.findViewById(R.id.iv_close)
        val payPwdView: PwdInputView = view.findViewById(R.id.sms_pwd_view)
        val numPan: MyNumPan = view.findViewById(R.id.number_pan)
        numPan.bindEditText(payPwdView as EditText)
        // Closing stops the sign-in countdown as well as dismissing dlg7, the same two steps a
        // completed entry takes.
        closeSMS.click {
            state.activity.codeModel.stopSignInCountdown()
            state.activity.dlg7?.dismiss()
        }
        state.activity.keyboard(payPwdView, numPan)
        numPan.setOnAutomaticListener(SigningAutomaticListener(this))
    }
}
