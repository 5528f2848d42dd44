/*
 * Draws A to Z and "#" in equal slices of the view's height and maps a touch's y to one of those
 * slices. While the finger moves, each change of slice highlights the new letter, calls the
 * listener and shows the letter on the optional TextView. Lifting or cancelling clears the
 * highlight and hides that TextView.
 */
package com.talnevel.xs.core.widget.sortList

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * 右侧字母索引条：按住滑动时回调当前字母，并在 setTextView 给的 TextView 上显示
 */
class SideBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var listener: OnTouchingLetterChangedListener? = null
    private var textView: TextView? = null
    /**
     * Index of the highlighted letter, or -1 when no touch is active.
     */
    private var choose = -1

    init {
        paint.textSize = 12 * resources.displayMetrics.scaledDensity
        paint.textAlign = Paint.Align.CENTER
    }

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String)
    }

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener?) {
        this.listener = listener
    }

    fun setTextView(textView: TextView?) {
        this.textView = textView
    }

    override fun onDraw(canvas: Canvas) {
        val itemHeight = height / LETTERS.size.toFloat()
        for (i in LETTERS.indices) {
            paint.color = if (i == choose) Color.parseColor("#DE252B") else Color.parseColor("#404040")
            // Baseline of row i: the bottom of the row minus half the space left over beside the
            // text size, which roughly centres the letter.
            canvas.drawText(LETTERS[i], width / 2f, itemHeight * (i + 1) - (itemHeight - paint.textSize) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // For a 540px bar with 27 letters, y 100 gives 100 / 540 * 27 = 5, which is "F". Indexes
        // outside 0..26 are ignored below.
        val index = (event.y / height * LETTERS.size).toInt()
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            choose = -1
            textView?.visibility = GONE
        } else if (index != choose && index >= 0 && index < LETTERS.size) {
            choose = index
            listener?.onTouchingLetterChanged(LETTERS[index])
            textView?.text = LETTERS[index]
            textView?.visibility = VISIBLE
        }
        invalidate()
        // Always consumes the event, so the bar keeps receiving the move and up events of the
        // gesture.
        return true
    }

    private companion object {
        val LETTERS = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#")
    }
}
