/*
 * Turns any throwable from a request into an ApiException with a message that can be shown to the
 * user; an existing ApiException is returned as it is.
 */
package com.talnevel.xs.core.net.error

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import java.io.EOFException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException
import retrofit2.HttpException

/**
 * 把请求中抛出的异常统一转换成 ApiException
 */
object ExceptionEngine {

    const val UNKNOWN = 1000
    const val PARSE_ERROR = 1001
    const val NETWORK_ERROR = 1002
    const val TIMEOUT_ERROR = 1004

    /**
     * HTTP errors keep their status code: 401 gets the re-login message, and 500 gets "网络错误(500)".
     * ServerException and JSON or EOF parse failures share PARSE_ERROR, but ServerException keeps
     * the server's own message. Anything not matched becomes UNKNOWN.
     */
    fun handleException(e: Throwable): ApiException = when (e) {
        is ApiException -> e
        is HttpException -> ApiException(e.code(), if (e.code() == 401) "登录已失效，请重新登录" else "网络错误(${e.code()})")
        is ServerException -> ApiException(PARSE_ERROR, e.msg)
        is JsonDataException, is JsonEncodingException, is EOFException, is JSONException -> ApiException(PARSE_ERROR, "报文解析异常")
        is SocketTimeoutException -> ApiException(TIMEOUT_ERROR, "网络连接超时")
        is ConnectException, is UnknownHostException -> ApiException(NETWORK_ERROR, "网络连接失败，请检查网络")
        else -> ApiException(UNKNOWN, "未知错误")
    }
}
