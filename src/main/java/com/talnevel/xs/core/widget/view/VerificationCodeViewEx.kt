/*
 * Lays a fully transparent EditText over a row of six text boxes, so taps and typing reach the
 * field while the boxes show the digits. A watcher copies each character into its box after every
 * change and reports whether all six are present. Callers read the entered code through text or
 * reach the field directly through et.
 */
package com.talnevel.xs.core.widget.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.talnevel.xs.R

/**
 * 六位验证码输入框：输入落在透明的 [et] 上，逐位显示在格子里，输满六位时回调 true
 */
class VerificationCodeViewEx @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val et = EditText(context)

    private val boxes = LinearLayout(context)

    private var listener: ((Boolean) -> Unit)? = null

    val text: String
        get() = et.text.toString()

    init {
        // The boxes share the width equally and are 48dp tall.
        for (i in 0 until COUNT) {
            boxes.addView(TextView(context).apply {
                gravity = Gravity.CENTER
                textSize = 22f
                setBackgroundResource(R.drawable.bg_verification_code_box)
            }, LinearLayout.LayoutParams(0, (48 * resources.displayMetrics.density).toInt(), 1f))
        }
        et.inputType = InputType.TYPE_CLASS_NUMBER
        et.filters = arrayOf(InputFilter.LengthFilter(COUNT))
        // Alpha 0 hides the field's own text and cursor, but the field stays touchable and
        // focusable.
        et.alpha = 0f
        addView(boxes, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Added after the boxes so it sits on top and receives the touches.
        addView(et, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Positions past the end of the text get an empty string, which also clears boxes
                // after a delete.
                for (i in 0 until COUNT) {
                    (boxes.getChildAt(i) as TextView).text = s.getOrNull(i)?.toString() ?: ""
                }
                // Called on every change, with false while fewer than six characters are present.
                listener?.invoke(s.length == COUNT)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    fun setListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    companion object {
        private const val COUNT = 6
    }
}
