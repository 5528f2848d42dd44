/*
 * Click handler that dismisses the given dialog, ignoring the clicked TextView.
 */
package com.talnevel.xs.core.ui.code

import android.app.Dialog
import android.widget.TextView

class UnionPayCloseClick(private val dialog: Dialog) : ((TextView) -> Unit) {
    override fun invoke(it: TextView) {
        dialog.dismiss()
    }

}
