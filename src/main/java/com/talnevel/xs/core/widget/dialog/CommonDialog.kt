/*
 * Wraps a plain Dialog around one inflated layout, using an alert dialog theme by default or a
 * style the caller passes, and sets cancelable from flag. handle and convertView reach the dialog
 * and its content view before show. handle returns the inner Dialog, not this wrapper.
 */
package com.talnevel.xs.core.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.talnevel.xs.R

class CommonDialog {
    /** The two-argument form of handle; being an interface, it gives way to the block form for a lambda without parameters. */
    fun interface Callback {
        operator fun invoke(dialog: Dialog, content: View)
    }

    private val dialog: Dialog
    private val content: View

    constructor(context: Context, layoutId: Int = R.layout.hint_common, flag: Boolean = true) {
        dialog = Dialog(context, R.style.Theme_AppCompat_Dialog_Alert)
        // When flag is false, the back key cannot cancel the dialog.
        dialog.setCancelable(flag)
        content = LayoutInflater.from(context).inflate(layoutId, null)
        dialog.setContentView(content)
    }

    constructor(context: Context, style: Int, layoutId: Int = R.layout.hint_common, flag: Boolean = true) {
        dialog = Dialog(context, style)
        dialog.setCancelable(flag)
        content = LayoutInflater.from(context).inflate(layoutId, null)
        dialog.setContentView(content)
    }

    fun handle(callback: Callback): Dialog {
        callback(dialog, content)
        return dialog
    }

    /**
     * The block runs with this wrapper as receiver, so it can call convertView and dismiss
     * directly.
     */
    fun handle(block: CommonDialog.() -> Unit): Dialog {
        block()
        return dialog
    }

    fun convertView(block: View.() -> Unit) {
        content.block()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    /**
     * Returns the inner Dialog so that the caller can keep working with it after it is shown.
     */
    fun show() : Dialog {
        dialog.show()
        return dialog
    }

}
