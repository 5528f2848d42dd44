/*
 * Holds one process-wide OkHttp client and Retrofit instance and hands out API services built from
 * them. Each request passes through three interceptors in the order they are added. The first
 * attaches a bearer token when one is set and redirects requests tagged requestType Goods to the
 * goods scheme and host. AddHeaderInterceptor then sets the JSON and client-info headers, and the
 * logging interceptor records the final request and response bodies. All services share the one
 * client, so the timeouts and headers apply to every call.
 */
package com.talnevel.xs.core.net

import android.text.TextUtils
import com.talnevel.xs.core.UenApp
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.net.converter.UenMoshiConverterFactory
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.ext.isNotBlank
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

class RetrofitManager private constructor() {

    companion object {

        @JvmStatic
        fun get(): RetrofitManager {
            return Holder.MANAGER
        }

        private const val DEFAULT_TIMEOUT = 60

    }

    /**
     * Nested object created on first access through get(), so the client is built once, lazily.
     */
    private object Holder {
        val MANAGER = RetrofitManager()
    }

    private val retrofit: Retrofit
    private val okHttpClient: OkHttpClient

    init {
        okHttpClient = OkHttpClient.Builder()
            .writeTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val host = chain.request().url().host()
                val url = chain.request().url().toString()
                KLog.d("HttpManager", "intercept: url: $url host: $host")
                val builder =
                    chain.request().newBuilder()
                // The token is read on every request, so a login or logout takes effect without
                // rebuilding the client; a blank token sends no Authorization header.
                if (AppConfig.accessToken.isNotBlank()) {
                    builder.addHeader("Authorization", "Bearer " + AppConfig.accessToken)
                }

                /**
                 * 替换域名
                 */

                val requestType = chain.request().headers().get("requestType")
                if (requestType == "Goods") {
                    // hostEnd marks where the host ends in the full URL; for example, a host
                    // starting at index 8 with length 6 gives hostEnd 14, so only the first 14
                    // characters get the goods scheme and host, and the rest (path and query) is
                    // appended unchanged.
                    val hostEnd = url.indexOf(host) + host.length
                    builder.url(
                        url.substring(0, hostEnd).replace(AppConfig.BASE_URL_SCHEME, AppConfig.GOODS_URL_SCHEME)
                            .replace(host, AppConfig.GOODS_HOST) + url.substring(hostEnd)
                    )

                }

                KLog.d("HttpManager", "after intercept: url : ${chain.request().url()}   $requestType")

                val newRequest = builder.build()
                chain.proceed(newRequest)
            }
            .addInterceptor(AddHeaderInterceptor())
            .addInterceptor(
                HttpLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.BODY)
            )
            .build()
        // Service paths resolve against BASE_URL; Goods requests are redirected later by the
        // interceptor above.
        retrofit = Retrofit.Builder()
            .baseUrl(AppConfig.BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(UenMoshiConverterFactory.create())
            .build()
    }

    fun <T> getService(clazz: Class<T>): T {
        return retrofit.create(clazz)
    }

    /**
     * An empty host returns url unchanged; port -1 keeps the URL's existing port.
     */
    private fun parseUrl(host: String, port: Int = -1, url: HttpUrl): HttpUrl {
        return if (TextUtils.isEmpty(host)) {
            url
        } else {
            if (port == -1) {
                url.newBuilder().host(host).host(host).build()
            } else {
                url.newBuilder().host(host).port(port).build()
            }
        }

    }

    /**
     * Builds a TLS socket factory whose only trust anchor is the certificate in the app asset
     * pub.cer; any failure prints the stack trace and yields null.
     */
    private val certificates: SSLSocketFactory?
        get() {
            try {
                val conn = UenApp.application.getAssets().open("pub.cer")

                val certificateFactory = CertificateFactory.getInstance("X.509")
                val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())

                keyStore.load(null)

                keyStore.setCertificateEntry(0.toString(), certificateFactory.generateCertificate(conn))

                val sslContext = SSLContext.getInstance("TLS")
                val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())

                trustManagerFactory.init(keyStore)
                sslContext.init(null, trustManagerFactory.getTrustManagers(), SecureRandom())

                return sslContext.getSocketFactory()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

    class AddHeaderInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequset: Request = chain.request()
            // header() replaces any earlier value of these names, while the method and body are
            // carried over unchanged.
            val newRequst = originalRequset.newBuilder()
                .header("CONTENT-TYPE", "application/json;charset=UTF-8")
                .header("ACCEPT", "application/json;charset=UTF-8")
                .header("X-App-Info", AppConfig.clientInfo)//设置头部内容
                .method(originalRequset.method(), originalRequset.body())
                .build()
            return chain.proceed(newRequst)
        }
    }

}
