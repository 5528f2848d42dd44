/*
 * Shows the number pad when the payment password view is tapped, switching it from GONE to VISIBLE
 * and leaving any other state untouched.
 */
package com.talnevel.xs.core.ui.code

import android.view.View
import com.talnevel.xs.core.widget.keyboard.MyNumPan
import com.talnevel.xs.core.widget.view.PwdInputView

/**
 * 点击支付密码显示键盘
 * */
class BoardShowOnInput(private val board: MyNumPan) :(PwdInputView) -> Unit{
    override fun invoke(it: PwdInputView) {
        if (board.visibility == View.GONE){
            board.visibility = View.VISIBLE
        }
    }

}
