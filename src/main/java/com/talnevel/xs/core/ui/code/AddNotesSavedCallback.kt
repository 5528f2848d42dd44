/*
 * Applies a saved note to the payment screen: it stores the text as the remark, puts it in the
 * notes view, and switches the add-notes label depending on whether the text is blank.
 */
package com.talnevel.xs.core.ui.code

import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.utils.ext.show

class AddNotesSavedCallback(v: AddNotesClick) : (String) -> Unit {

    val content: AddNotesClick

    init {
        content = v
    }

    override fun invoke(s: String) {
        content.activity.remark = s
        content.activity.findViewById<TextView>(R.id.tv_notes_content).text = s

        // Whitespace-only text counts as blank, so " " is still stored in remark, but the content
        // view is hidden and the label is reset.
        if (s.isBlank()) {
            content.activity.findViewById<TextView>(R.id.tv_add_notes).text = "添加备注"
            content.activity.findViewById<TextView>(R.id.tv_notes_content).hide()
        } else {
            content.activity.findViewById<TextView>(R.id.tv_add_notes).text = "修改"
            content.activity.findViewById<TextView>(R.id.tv_notes_content).show()

        }


    }


}
