/*
 * A Retrofit converter factory that builds JSON request and response converters from one shared
 * Moshi instance. The encrypt flag on a request converter is true unless one of the method's
 * annotations is ParamNotEncrypt. Response types lose their wildcards before Moshi looks up an
 * adapter.
 */
package com.talnevel.xs.core.net.converter

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.yuyh.library.utils.encrypt.ParamNotEncrypt
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Moshi converters for TalneVelApi/UenGoodsApi; a method marked ParamNotEncrypt gets
 * encrypt = false on its request converter.
 */
class UenMoshiConverterFactory private constructor(private val moshi: Moshi) : Converter.Factory() {

    companion object {
        /**
         * The constructor is private, so this is the only way to get an instance, and it uses a
         * Moshi with no custom adapters.
         */
        fun create(): UenMoshiConverterFactory = UenMoshiConverterFactory(Moshi.Builder().build())
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> =
        JsonRequestBodyConverter(moshi.adapter<Any>(type), methodAnnotations.none { it is ParamNotEncrypt })

    /**
     * withoutWildcards replaces a wildcard with its first upper bound and rebuilds a parameterized
     * type with each argument handled the same way, recursively; for example, List<out Foo>
     * becomes List<Foo>. Any other type is passed through unchanged.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> = JsonResponseBodyConverter(moshi.adapter<Any>(withoutWildcards(type)))

    /** register's CommonResponseV1<out RegisEntity> reads as CommonResponseV1<RegisEntity>: Moshi has no adapter for a wildcard. */
    private fun withoutWildcards(type: Type): Type = when (type) {
        is WildcardType -> withoutWildcards(type.upperBounds[0])
        is ParameterizedType -> Types.newParameterizedTypeWithOwner(
            type.ownerType, type.rawType, *type.actualTypeArguments.map { withoutWildcards(it) }.toTypedArray()
        )
        else -> type
    }
}
