/*
 * Filters amount input by accepting an edit only if the resulting full text is digits with at most
 * one point and at most two decimals.
 */
package com.talnevel.xs.core.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * 金额输入：只允许数字和最多两位小数
 */
class LimitDigitsFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // Builds the text as it would look after the edit. Example: typing 5 at the end of 12.34
        // gives 12.345, which fails and is dropped by returning ""; returning null keeps the input
        // as typed.
        val result = dest.replaceRange(dstart, dend, source.subSequence(start, end))
        return if (Regex("\\d*(\\.\\d{0,2})?").matches(result)) null else ""
    }
}
