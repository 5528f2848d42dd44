/*
 * An EditText limited to numeric input of at most six characters; init sets both, replacing any
 * filters or input type given in XML attributes.
 */
package com.talnevel.xs.core.widget.view

import android.content.Context
import android.widget.EditText
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet

/**
 * 短信验证码输入框：最多六位数字
 */
class CodeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EditText(context, attrs) {
    init {
        filters = arrayOf(InputFilter.LengthFilter(6))
        inputType = InputType.TYPE_CLASS_NUMBER
    }
}
