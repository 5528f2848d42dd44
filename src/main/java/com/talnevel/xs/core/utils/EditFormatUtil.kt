/*
 * Attaches a TextWatcher that regroups an EditText's characters with spaces as the user types.
 * Each public function only supplies the positions where a break goes.
 */
package com.talnevel.xs.core.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * 输入时按位数加空格分组
 */
object EditFormatUtil {

    /**
     * 138 1234 5678
     */
    fun phoneNumAddSpace(editText: EditText) = addSpace(editText) { it == 3 || it == 7 }

    /**
     * 6222 0212 3456 7890
     */
    fun bankCardNumAddSpace(editText: EditText) = addSpace(editText) { it % 4 == 0 }

    /**
     * 110101 19900101 1234
     */
    fun idCardAddSpace(editText: EditText) = addSpace(editText) { it == 6 || it == 14 }

    /**
     * spaceAfter(n): whether a space follows the n-th character; the cursor goes to the end when
     * the text is regrouped.
     */
    private fun addSpace(editText: EditText, spaceAfter: (Int) -> Boolean) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Existing spaces are stripped first, so typed or deleted spaces never count as
                // characters and the grouping is rebuilt from scratch on each change.
                val chars = s.toString().replace(" ", "")
                val grouped = StringBuilder()
                // A space goes before index i when spaceAfter(i) holds, which is after the i-th
                // character counting from 1; for phone numbers, 3 and 7 give 138 1234 5678.
                chars.forEachIndexed { i, c ->
                    if (i > 0 && spaceAfter(i)) grouped.append(' ')
                    grouped.append(c)
                }
                // The text is written back only when it changed. setText fires this watcher again,
                // and that second pass finds the text already grouped and stops.
                if (grouped.toString() != s.toString()) {
                    editText.setText(grouped)
                    // The cursor goes to the end, so after an edit in the middle of the text the
                    // caret jumps to the end.
                    editText.setSelection(editText.text.length)
                }
            }
        })
    }
}
