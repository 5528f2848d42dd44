/*
 * Shows the number pad when the code input is tapped; only a GONE pad is switched to VISIBLE, so
 * an INVISIBLE pad stays hidden.
 */
package com.talnevel.xs.core.ui.code

import android.view.View
import com.talnevel.xs.core.widget.keyboard.MyNumPan
import com.talnevel.xs.core.widget.view.CodeEditText

/**
 * 点击验证码显示键盘
 * */
class BoardShowOnCodeInput(private val board: MyNumPan): (CodeEditText) -> Unit {
    override fun invoke(it: CodeEditText) {
        if (board.visibility == View.GONE){
            board.visibility = View.VISIBLE
        }
    }

}
