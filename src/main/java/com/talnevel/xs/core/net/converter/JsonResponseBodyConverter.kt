/*
 * Reads the whole Retrofit response body as one string, logs it and parses it with the Moshi
 * adapter into T.
 */
package com.talnevel.xs.core.net.converter

import com.squareup.moshi.JsonAdapter
import com.talnevel.xs.core.net.error.ServerException
import com.talnevel.xs.core.utils.KLog
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * function: JsonResponseBody Converter
 */
class JsonResponseBodyConverter<T>(val adapter: JsonAdapter<T>) : Converter<ResponseBody, T> {

    companion object {
        const val TAG = "JsonResponseBodyConverter"
    }

    override fun convert(value: ResponseBody?): T? {
        val realResponseString = value?.string()

        KLog.d(TAG, "source data --- $realResponseString")

        // A null body is parsed as an empty string; a null parse result throws ServerException
        // with code parse_error instead of returning null.
        return adapter.fromJson(realResponseString ?: "") ?: throw ServerException(
            "parse_error", "报文解析异常"
        )
    }
}
