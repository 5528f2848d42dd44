/*
 * Serializes a Retrofit request value to JSON with the Moshi adapter and adds a random transNonce
 * and a millisecond transDate string. It then logs the result and sends it as a UTF-8 JSON request
 * body.
 */
package com.talnevel.xs.core.net.converter

import com.squareup.moshi.JsonAdapter
import com.talnevel.xs.core.utils.KLog
import java.util.UUID
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * function: JsonRequest Converter
 */
class JsonRequestBodyConverter<T>(private val adapter: JsonAdapter<T>,private val encrypt:Boolean = true) : Converter<T, RequestBody> {

    private val MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8")

    override fun convert(value: T): RequestBody {
        val rawData= adapter.toJson(value)
        // The adapter output must be a JSON object; an array or a bare value makes this
        // constructor throw.
        val jCommData = JSONObject(rawData)

        // every request carries a random nonce and the current timestamp
        jCommData.put( "transNonce", UUID.randomUUID().toString())
        // Both put calls overwrite any transNonce or transDate key already present in the value.
        jCommData.put("transDate", System.currentTimeMillis().toString())

        val realJsonParams = jCommData.toString()
        KLog.d("JsonRequestBodyConverter", "source data --- $realJsonParams")

        return RequestBody.create(MEDIA_TYPE, realJsonParams)
    }
}
