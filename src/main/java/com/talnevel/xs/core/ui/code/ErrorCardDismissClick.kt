/*
 * Closes the error dialog and then calls the activity's chooseCardDialog with false and "200".
 */
package com.talnevel.xs.core.ui.code

import android.app.Dialog
import android.widget.TextView

class ErrorCardDismissClick(private val setup: ErrorCardDialogSetup, private val errD: Dialog): (TextView) -> Unit{
    override fun invoke(it: TextView) {
        errD.dismiss()
        setup.activity.chooseCardDialog(false,"200")
    }
}
