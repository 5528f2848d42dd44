/*
 * Touch listener that routes each finger-up on an input field to KeyboardUtil. A field the
 * keyboard is not bound to gets the keyboard rebuilt for it. The field that is already bound only
 * gets focus and input moved to it again.
 */
package com.talnevel.xs.core.widget.keyboard

import android.view.MotionEvent
import android.view.View
import android.widget.EditText

/**
 * 点击输入框时弹出安全键盘；键盘已为别的输入框打开时切换过来
 */
class KeyboardTouchListener(
    private val keyboardUtil: KeyboardUtil?,
    private val keyboardType: Int,
    private val scrollTo: Int
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && keyboardUtil != null) {
            val ed = keyboardUtil.ed
            // Fields are matched by view id, so two fields sharing an id count as the same field.
            if (ed == null || ed.id != v.id) {
                keyboardUtil.showKeyBoardLayout(v as EditText, keyboardType, scrollTo)
            } else {
                keyboardUtil.setKeyBoardCursorNew(v as EditText)
            }
        }
        // Returns false so the EditText still handles the touch itself, including cursor
        // placement.
        return false
    }
}
