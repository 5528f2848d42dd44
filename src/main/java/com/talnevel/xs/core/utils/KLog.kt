/*
 * Wraps android.util.Log with JvmStatic functions so Java can call them too. Calling
 * msg.toString() turns a null message into the text "null" instead of passing null to Log.
 */
package com.talnevel.xs.core.utils

import android.util.Log

/**
 * 日志工具：打印到 logcat，未给 tag 时用 "KLog"
 */
object KLog {

    private const val TAG = "KLog"

    @JvmStatic
    fun d(msg: String?) = Log.d(TAG, msg.toString())

    @JvmStatic
    fun d(tag: String, msg: String?) = Log.d(tag, msg.toString())

    @JvmStatic
    fun i(msg: String?) = Log.i(TAG, msg.toString())

    @JvmStatic
    fun i(tag: String, msg: String?) = Log.i(tag, msg.toString())

    @JvmStatic
    fun w(tag: String, msg: String?) = Log.w(tag, msg.toString())

    @JvmStatic
    fun e(msg: String?) = Log.e(TAG, msg.toString())

    @JvmStatic
    fun e(tag: String, msg: String?) = Log.e(tag, msg.toString())

    /**
     * Logs at ASSERT priority through Log.println with Log.ASSERT.
     */
    @JvmStatic
    fun a(tag: String, msg: String?) = Log.println(Log.ASSERT, tag, msg.toString())
}
