/*
 * An EditText that draws its own display: six boxed cells and a dot for each entered digit. init
 * limits input to six numeric password characters. onTextChanged reports the full text to the
 * listener whenever the length reaches six.
 */
package com.talnevel.xs.core.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.widget.EditText
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet

/**
 * 六位支付密码输入框：每位画成一个格子里的圆点，输满六位时回调密码
 */
class PwdInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EditText(context, attrs) {

    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#B8B8B8")
        strokeWidth = resources.displayMetrics.density
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#404040") }

    private var pwdResultListener: ((String) -> Unit)? = null

    init {
        filters = arrayOf(InputFilter.LengthFilter(PWD_LENGTH))
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        isCursorVisible = false
        setBackgroundColor(Color.WHITE)
        minHeight = (48 * resources.displayMetrics.density).toInt()
    }

    fun setPwdResultListener(listener: (String) -> Unit) {
        pwdResultListener = listener
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Any change that leaves exactly six characters fires the listener, so deleting a digit
        // and retyping fires it again.
        if (text?.length == PWD_LENGTH) pwdResultListener?.invoke(text.toString())
    }

    /**
     * super.onDraw is not called, so the digits themselves never appear, only the boxes and dots.
     */
    override fun onDraw(canvas: Canvas) {
        val boxWidth = width / PWD_LENGTH.toFloat()
        for (i in 0 until PWD_LENGTH) {
            // The cells split the width equally: for a 300px view, each is 50 wide.
            canvas.drawRect(i * boxWidth, 0f, (i + 1) * boxWidth, height.toFloat(), boxPaint)
        }
        val length = text?.length ?: 0
        for (i in 0 until length) {
            // Each dot is centred in its cell, with a radius of an eighth of the smaller of cell
            // width and height: a 50 by 48 cell gives 6.
            canvas.drawCircle((i + 0.5f) * boxWidth, height / 2f, Math.min(boxWidth, height.toFloat()) / 8, dotPaint)
        }
    }

    companion object {
        private const val PWD_LENGTH = 6
    }
}
