/*
 * Hides the number pad when the view is tapped; a pad that is not VISIBLE is left as it is.
 */
package com.talnevel.xs.core.ui.code

import android.view.View
import com.talnevel.xs.core.widget.keyboard.MyNumPan

/**
 * 点击时隐藏键盘
 * */
class BoardHideOnClick(private val board: MyNumPan) : View.OnClickListener{
    override fun onClick(v: View?) {
        if (board.visibility == View.VISIBLE){
            board.visibility = View.GONE
        }
    }

}
