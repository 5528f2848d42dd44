/*
 * Rewrites an amount field after each edit so it keeps at most two decimals and has no stray
 * leading zero. Only one rule applies per pass. If this watcher is attached to the same field,
 * setText re-enters afterTextChanged, so the next rule runs on the rewritten text until nothing
 * changes.
 */
package com.talnevel.xs.core.widget

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * 金额输入：最多两位小数，"." 开头补成 "0."，去掉整数部分多余的前导 0
 */
class MoneyTextWatcher(private val editText: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        val text = s.toString()
        val dot = text.indexOf('.')
        val fixed = when {
            text.startsWith(".") -> "0$text"
            // "05" becomes "5", while "0.5" and a lone "0" are left alone.
            text.length > 1 && text.startsWith("0") && text[1] != '.' -> text.substring(1)
            // "1.234" has its dot at 1 with three digits after it, so the text is cut to "1.23".
            dot >= 0 && text.length - dot - 1 > 2 -> text.substring(0, dot + 3)
            else -> return
        }
        editText.setText(fixed)
        // Moves the cursor to the end of the rewritten text.
        editText.setSelection(fixed.length)
    }
}
