/*
 * Animates three balls around the view's centre. A repeating animator sweeps angle from 0 to 360
 * each second, and each update redraws the view. loading records whether the caller wants the
 * animation. A detach cancels the animator, and a later attach restarts it only while loading is
 * still true.
 */
package com.talnevel.xs.core.widget.loading

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 三个小球绕中心转动的加载动画
 */
class RoundBallProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var angle = 0f
    private var loading = false
    private val animator = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            angle = it.animatedValue as Float
            invalidate()
        }
    }

    fun setBallColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun startLoading() {
        loading = true
        // The isStarted check avoids a restart, which would jump the balls back to angle 0.
        if (!animator.isStarted) animator.start()
    }

    fun stopLoading() {
        loading = false
        animator.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loading && !animator.isStarted) animator.start()
    }

    override fun onDetachedFromWindow() {
        // Stops updates while the view is off screen; loading is left unchanged, so reattaching
        // can resume the animation.
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        // The radius is a tenth of the shorter side, and the orbit keeps the balls inside the
        // view: for a 100px view, radius 10 and orbit 40 let a ball reach 50 from the centre.
        val radius = Math.min(width, height) / 10f
        val orbit = Math.min(width, height) / 2f - radius
        for (i in 0 until 3) {
            // The balls sit 120 degrees apart; since screen y grows downward, increasing angles
            // move them clockwise.
            val a = Math.toRadians((angle + i * 120).toDouble())
            canvas.drawCircle(width / 2f + orbit * Math.cos(a).toFloat(), height / 2f + orbit * Math.sin(a).toFloat(), radius, paint)
        }
    }
}
