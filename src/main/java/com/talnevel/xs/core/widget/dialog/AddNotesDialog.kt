/*
 * Dialog fragment for typing a note: it shows an input field with cancel and confirm buttons and,
 * on confirm, passes the trimmed text to onClickListener. On start it makes the window background
 * transparent and sets its width to 80% of the screen, and on resume it raises the soft keyboard
 * after a short delay. Callers create it with newInstance, assign onClickListener, then call show.
 */
package com.talnevel.xs.core.widget.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.widget.ClearEditText

/**
 * 添加备注对话框
 */

class AddNotesDialog : DialogFragment() {
    companion object {
        const val TAG = "AddNotesDialog"

        fun newInstance(): AddNotesDialog {
            return AddNotesDialog()
        }
    }

    /**
     * Assigning this is optional: confirm checks that it was set, so leaving it unset just closes
     * the dialog.
     */
    lateinit var onClickListener: (String) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.UenCommonDialog);
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.apply {
                setBackgroundDrawable(ColorDrawable(0x00000000))
            }

            // 设置宽度
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            val lp = window?.attributes
            lp?.apply {
                // For example, a 1080 px wide screen gives a window 864 px wide.
                width = (resources.displayMetrics.widthPixels * 0.8).toInt()
            }
            // The attributes are assigned back to the window so that the new width takes effect.
            window?.attributes = lp
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_add_notes, container)
        view.findViewById<ClearEditText>(R.id.et_content).requestFocus()
        view.findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }

        view.findViewById<TextView>(R.id.tv_confirm).click {
            dismiss()
            // The text is read after dismiss, from the view that is still held. Blank input
            // reaches the listener as an empty string.
            val content = view.findViewById<ClearEditText>(R.id.et_content).text.trim().toString()
            if (::onClickListener.isInitialized) {
                onClickListener(content)
            }

        }

        return view
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            val ft = manager?.beginTransaction()
            ft?.add(this, tag)
            // Committing with state loss allowed lets show run even after the activity state is
            // saved, though the dialog may then not come back after recreation.
            ft?.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            KLog.e(TAG, e.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        // The 200 ms delay gives the dialog window time to take focus. toggleSoftInput shows the
        // keyboard if it is hidden and hides it if it is showing.
        Handler().postDelayed({
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }, 200)
    }

}
