/*
 * Draws an on/off switch from isOpened alone: a rounded track in the on or off colours and a white
 * knob at the matching end, redrawn whenever isOpened is set. While a listener is set, clicks
 * never change the state directly. The listener is told which direction the user asked for and
 * applies it with toggleSwitch or setOpened.
 */
package com.talnevel.xs.core.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * iOS 风格开关。点击时只回调监听，由监听调用 toggleSwitch 决定是否切换；没有监听时直接切换。
 * Callers set isOpened both as a property and through setOpened.
 */
class IosSwitchView(context: Context, attrs: AttributeSet?) : View(context, attrs), View.OnClickListener {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var colorPrimary = Color.parseColor("#4CD864")
    private var colorPrimaryDark = Color.parseColor("#3CB550")
    private val colorOff = Color.parseColor("#E5E5E5")
    var isOpened = false
        /**
         * The assignOpened JVM name avoids a clash between the generated setter and the explicit
         * setOpened function.
         */
        @JvmName("assignOpened") set(value) {
            field = value
            invalidate()
        }
    private var listener: OnStateChangedListener? = null

    init {
        setOnClickListener(this)
    }

    interface OnStateChangedListener {
        fun toggleToOn(view: IosSwitchView?)

        fun toggleToOff(view: IosSwitchView?)
    }

    fun setOnStateChangedListener(listener: OnStateChangedListener?) {
        this.listener = listener
    }

    /**
     * @param colorPrimary     打开时的底色
     * @param colorPrimaryDark 打开时的边框色
     */
    fun setColor(colorPrimary: Int, colorPrimaryDark: Int) {
        this.colorPrimary = colorPrimary
        this.colorPrimaryDark = colorPrimaryDark
        invalidate()
    }

    fun setOpened(opened: Boolean) {
        isOpened = opened
    }

    fun toggleSwitch(opened: Boolean) {
        setOpened(opened)
    }

    override fun onClick(v: View) {
        val listener = listener
        // Without a listener, a click flips the state at once.
        if (listener == null) {
            setOpened(!isOpened)
        } else if (isOpened) {
            listener.toggleToOff(this)
        } else {
            listener.toggleToOn(this)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        // Asks for 51dp by 31dp, which resolveSize honours unless the parent's spec is exact or
        // smaller.
        setMeasuredDimension(resolveSize((51 * density).toInt(), widthMeasureSpec), resolveSize((31 * density).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val h = height.toFloat()
        // The border is a sixteenth of the height: with h 32 it is 2, and the inner track is inset
        // by 2 on every side.
        val border = h / 16
        rect.set(0f, 0f, width.toFloat(), h)
        // When the switch is off, the outer and inner rects share colorOff, so no border shows.
        paint.color = if (isOpened) colorPrimaryDark else colorOff
        canvas.drawRoundRect(rect, h / 2, h / 2, paint)
        rect.inset(border, border)
        paint.color = if (isOpened) colorPrimary else colorOff
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint)
        val radius = h / 2 - border
        paint.color = Color.WHITE
        // The knob centre sits h/2 from the chosen end, and its radius is h/2 minus two borders.
        // With h 32, a radius of 12 leaves a 2px gap inside the inner track's 14px radius.
        canvas.drawCircle(if (isOpened) width - h / 2 else h / 2, h / 2, radius - border, paint)
    }
}
