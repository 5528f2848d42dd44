/*
 * Handles the confirm tap on the card error dialog: dismisses that dialog, then calls the
 * activity's chooseCardDialog with false and "200".
 */
package com.talnevel.xs.core.ui.code

import android.app.Dialog
import android.widget.TextView

internal class ErrorCardConfirmClick(private val outer: ErrorCardDialogInit,private val errD: Dialog) :
    Function1<TextView, Unit> {
    override fun invoke(it: TextView) {
        errD.dismiss()
        outer.activity.chooseCardDialog(false, "200")
    }
}
