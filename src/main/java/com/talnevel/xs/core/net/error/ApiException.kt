package com.talnevel.xs.core.net.error

/**
 * 请求异常：code 为 HTTP 状态码或本地错误码（见 ExceptionEngine），msg 为可展示的提示
 */
class ApiException(val code: Int, val msg: String?) : Exception(msg)
