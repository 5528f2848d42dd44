/*
 * Callback that MyNumPan calls with the full field text after each key edit.
 */
package com.talnevel.xs.core.widget.keyboard

/**
 * 数字键盘每输入或删除一位后回调当前的全部内容
 */
interface OnAutomaticListener {
    fun onAutomatic(str: String?)
}
