/*
 * Hides the number pad on any click of the view it is set on. A pad that is already GONE or
 * INVISIBLE is left unchanged.
 */
package com.talnevel.xs.core.ui.code

import android.view.View
import com.talnevel.xs.core.widget.keyboard.MyNumPan

class KeyboardHideOnClick(v: MyNumPan) : View.OnClickListener {

    private val board: MyNumPan

    init {
        board = v
    }

    override fun onClick(p0: View) {
        if (board.visibility == View.VISIBLE) {
            board.visibility = View.GONE
        }
    }

}
