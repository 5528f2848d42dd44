// Stand-in for Anko appcompat-v7 (org.jetbrains.anko.appcompat.v7, AppCompat alert dialogs), which can't be had here: not served by Maven Central.
package org.jetbrains.anko.appcompat.v7

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.AlertBuilderFactory

/**
 * Only message, title, two buttons and show here; Anko's builder also offers build, items and
 * custom views.
 */
class AppcompatAlertBuilder(ctx: Context) : AlertBuilder<AlertDialog> {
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

val appcompat: AlertBuilderFactory<AlertDialog> = ::AppcompatAlertBuilder
