// Stand-in for Anko (org.jetbrains.anko, alert dialogs and textColor), which can't be had here: not served by Maven Central.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.TextView

/**
 * Title and message are functions here; in Anko they are assignable properties.
 */
interface AlertBuilder<out D : DialogInterface> {
    fun message(message: CharSequence)
    fun title(title: CharSequence)
    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun show(): D
}

typealias AlertBuilderFactory<D> = (Context) -> AlertBuilder<D>

/** Builds on the platform AlertDialog. */
class AndroidAlertBuilder(ctx: Context) : AlertBuilder<AlertDialog> {
    private val builder = AlertDialog.Builder(ctx)
    override fun message(message: CharSequence) { builder.setMessage(message) }
    override fun title(title: CharSequence) { builder.setTitle(title) }
    override fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }
    override fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }
    override fun show(): AlertDialog = builder.show()
}

fun <D : DialogInterface> Context.alert(
    factory: AlertBuilderFactory<D>, message: CharSequence, title: CharSequence? = null,
    init: (AlertBuilder<D>.() -> Unit)? = null
): AlertBuilder<D> = factory(this).apply {
    message(message)
    title?.let { title(it) }
    init?.invoke(this)
}

fun Context.alert(message: CharSequence, title: CharSequence? = null, init: (AlertBuilder<DialogInterface>.() -> Unit)? = null) =
    alert(::AndroidAlertBuilder, message, title, init)

/**
 * Reading gives the current colour here; Anko's getter throws.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)
