/*
 * Callback that takes a protocol pay apply result and opens the card-signing bottom dialog on the
 * host activity. View setup goes to SigningDialogSetup, which receives this callback and so its
 * activity and request.
 */
package com.talnevel.xs.core.ui.code

import com.talnevel.xs.R
import com.talnevel.xs.core.bean.PayRequest
import com.talnevel.xs.core.bean.ProtocolPayApplyBean
import com.talnevel.xs.core.widget.dialog.BottomDialog

class SigningDialogCallback(val activity: H5PayDialogActivity, val data: PayRequest) :
    ((ProtocolPayApplyBean) -> Unit) {
    override fun invoke(bean: ProtocolPayApplyBean) {
        activity.run {
            // The dialog is kept in the activity's nullable dlg7 field, which is why the next
            // calls use safe access.
            dlg7 = BottomDialog(
                this,
                R.layout.dialog_card_signing,
                R.style.cancelAnimation
            ).handle(
                SigningDialogSetup(
                    this@SigningDialogCallback
                )
            )
            dlg7?.setCancelable(false)
            dlg7?.show()
        }
    }

}
