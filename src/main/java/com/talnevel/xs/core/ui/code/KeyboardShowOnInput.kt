/*
 * Works like the code-input variant but for the password input view: a GONE number pad becomes
 * visible, and any other state is left alone.
 */
package com.talnevel.xs.core.ui.code

import android.view.View
import com.talnevel.xs.core.widget.keyboard.MyNumPan
import com.talnevel.xs.core.widget.view.PwdInputView

class KeyboardShowOnInput(v: MyNumPan) : (PwdInputView) -> Unit {

    private val board: MyNumPan

    init {
        board = v
    }

    override fun invoke(p1: PwdInputView) {
        if (board.visibility == View.GONE) {
            board.visibility = View.VISIBLE
        }
    }

}
