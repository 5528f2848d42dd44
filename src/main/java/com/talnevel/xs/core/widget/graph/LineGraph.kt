/*
 * Draws a horizontal grid line for each y label, then the x labels and a polyline through the
 * points of line. The last y label, parsed as a number, is the top of the scale. Points are spaced
 * evenly across the plot and clamped to that top. Setting stepLength, line or the labels redraws
 * the view.
 */
package com.talnevel.xs.core.widget.graph

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * 折线图：纵轴刻度由 setY 给出（最后一个为最大值），横轴每隔 stepLength 个点标一次文字（0 为每个点都标）
 */
class LineGraph @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var stepLength = 0
        set(value) {
            field = value
            invalidate()
        }

    var line: Line? = null
        set(value) {
            field = value
            invalidate()
        }

    private var yLabels: List<String> = emptyList()

    private val density = resources.displayMetrics.density
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#999999")
        textSize = 10 * resources.displayMetrics.scaledDensity
    }
    private val gridPaint = Paint().apply { color = Color.parseColor("#EEEEEE") }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#DE252B")
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    fun setY(labels: List<String>?) {
        yLabels = labels ?: emptyList()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val left = 40 * density
        val right = width - 16 * density
        val top = 12 * density
        val bottom = height - 24 * density
        // If the last label is missing or not numeric, max is 0 and every point sits on the bottom
        // line.
        val max = yLabels.lastOrNull()?.toFloatOrNull() ?: 0f
        // Labels go from the bottom upward; with 5 labels, each step is a quarter of the plot
        // height. A single label sits on the bottom line, and the max of 1 avoids a division by
        // zero.
        yLabels.forEachIndexed { i, label ->
            val y = bottom - (bottom - top) * i / Math.max(yLabels.size - 1, 1)
            canvas.drawLine(left, y, right, y, gridPaint)
            canvas.drawText(label, 4 * density, y + textPaint.textSize / 3, textPaint)
        }
        val points = line?.points ?: return
        if (points.isEmpty()) return
        // Ten points split the width into nine gaps; a single point sits at left.
        val stepX = (right - left) / Math.max(points.size - 1, 1)
        val path = Path()
        var started = false
        points.forEachIndexed { i, point ->
            val x = left + stepX * i
            // With stepLength 3, points 0, 3, 6 and so on are labelled.
            if (stepLength == 0 || i % stepLength == 0) {
                canvas.drawText(point.label, x - textPaint.measureText(point.label) / 2, height - 6 * density, textPaint)
            }
            // Unreached points keep their x slot and label but are left out of the path, so the
            // line joins the reached points on either side of them.
            if (!point.isReached) return@forEachIndexed
            // With max 100, a value of 150 clamps to the top and a value of 50 lands halfway up.
            val y = if (max > 0) bottom - (bottom - top) * Math.min(point.value / max, 1f) else bottom
            if (started) path.lineTo(x, y) else path.moveTo(x, y)
            started = true
        }
        canvas.drawPath(path, linePaint)
    }
}
