/*
 * Opens the notes dialog on a layout click and routes its saved text to AddNotesSavedCallback.
 */
package com.talnevel.xs.core.ui.code

import android.widget.LinearLayout
import com.talnevel.xs.core.widget.dialog.AddNotesDialog

class AddNotesClick(v: PaymentActivity) : (LinearLayout) -> Unit {
    val activity: PaymentActivity

    init {
        activity = v
    }

    override fun invoke(p1: LinearLayout) {

        val dialog = AddNotesDialog.newInstance()
        dialog.show(activity.supportFragmentManager, "dialog")

        // The callback reaches the payment screen through this object's activity field.
        dialog.onClickListener = AddNotesSavedCallback(this)
    }

}
