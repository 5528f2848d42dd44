/*
 * Dialog pinned to the bottom of the screen at full width with a transparent background, whose
 * content is one inflated layout; style sets the window animation. Callers set up the content
 * through handle or convertView, then show it as an ordinary dialog.
 */
package com.talnevel.xs.core.widget.dialog

import android.content.Context
import android.support.v7.app.AppCompatDialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.talnevel.xs.R

class BottomDialog(context: Context, resId: Int, style: Int = R.style.shwoBottonDialog): AppCompatDialog(context) {
    /** The two-argument form of handle; being an interface, it gives way to the block form for a lambda without parameters. */
    fun interface Callback {
        operator fun invoke(dialog: BottomDialog, content: View)
    }

    private val content: View

    init {
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(style)
        // Clearing the decor padding lets the content reach both screen edges.
        window?.decorView?.setPadding(0, 0,0,0)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.horizontalMargin = 0f
        lp?.verticalMargin = 0f
        window?.attributes = lp
        // A minimum width equal to the screen width keeps narrow content from shrinking the
        // window.
        window?.decorView?.minimumWidth = context.resources.displayMetrics.widthPixels
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Inflated with no parent, so layout params on the layout's root view are not applied.
        content = LayoutInflater.from(context).inflate(resId, null)
        setContentView(content)
    }

    /**
     * Returns this dialog so that show can be chained after the setup.
     */
    fun handle(callback: Callback): BottomDialog {
        callback(this, content)
        return this
    }

    fun handle(block: BottomDialog.() -> Unit): BottomDialog {
        block()
        return this
    }

    fun convertView(block: View.() -> Unit) {
        content.block()
    }

}
