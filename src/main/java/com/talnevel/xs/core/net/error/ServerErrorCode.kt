package com.talnevel.xs.core.net.error

/**
 * function: API返回的数据异常
 *
 */
object ServerErrorCode {
    /**
     * token失效
     */
    val TOKEN_INVALID = "err.1000"

    /**
     * 从业者号失效
     */
    val TERMINAL_INVALID = "err.1004"
}
