/*
 * Acts as an OkHttp interceptor that throws ApiException 1003 before sending when UNetworkUtils
 * reports no connection. Otherwise the request goes on unchanged.
 */
package com.talnevel.xs.core.net.converter

import com.talnevel.utilslib.tools.UNetworkUtils
import com.talnevel.xs.core.UenApp
import com.talnevel.xs.core.net.error.ApiException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * function: Network Intercept
 *
 */
class NetworkCheckIntercept : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!UNetworkUtils.isConnected(UenApp.application)) {
            throw ApiException(1003, "暂无网络，请连接网络")
        }
        val request = chain.request()
        val response = chain.proceed(request)
        return response
    }
}
