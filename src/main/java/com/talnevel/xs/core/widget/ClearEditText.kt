/*
 * Adds a clear icon at the right end of an EditText and empties the field when the icon is tapped.
 * Focus changes and text changes both recompute whether the icon shows, through
 * setClearIconVisible. Touch handling treats a finger-up inside the icon's horizontal band as a
 * request to clear the text.
 */
package com.talnevel.xs.core.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.EditText
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示清除按钮，点击清空
 */
class ClearEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    EditText(context, attrs, android.R.attr.editTextStyle) {

    /**
     * A grey circle 16dp wide, used as the right compound drawable. Its bounds are set here
     * because setCompoundDrawables draws each drawable at its own bounds and does not size it.
     */
    private val clearDrawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(Color.parseColor("#B8B8B8"))
        val size = (16 * resources.displayMetrics.density).toInt()
        setBounds(0, 0, size, size)
    }

    private fun setClearIconVisible(visible: Boolean) {
        val d = compoundDrawables
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(d[0], d[1], if (visible) clearDrawable else null, d[3])
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: android.graphics.Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        setClearIconVisible(focused && !text.isNullOrEmpty())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The icon counts as hit when x falls between the start of the combined
        // padding-and-drawable area and the start of the plain right padding.
        if (event.action == MotionEvent.ACTION_UP && compoundDrawables[2] != null &&
            event.x > width - totalPaddingRight && event.x < width - paddingRight) {
            // Emptying the text fires onTextChanged, which hides the icon again.
            setText("")
        }
        return super.onTouchEvent(event)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        setClearIconVisible(hasFocus() && !text.isNullOrEmpty())
    }
}
