package com.talnevel.xs.core.net.error

/**
 * 服务端返回的数据异常，code 如 ServerErrorCode 中的 "err.1000"
 */
class ServerException(val code: String, val msg: String) : RuntimeException(msg)
