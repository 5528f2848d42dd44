/*
 * Provides an SSL socket factory, a trust manager and a hostname verifier that all defer to the
 * platform defaults. The trust manager wraps the system X509 trust manager, and sslSocketFactory
 * builds a fresh context around a new wrapper on each read.
 */
package com.talnevel.xs.core.net

import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object SSLSocketClient {

    // 系统默认的证书校验
    private val defaultTrustManager: X509TrustManager by lazy {
        // A null KeyStore makes the factory use the platform's default trust anchors; first()
        // throws if none of its managers is an X509TrustManager.
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    /**
     * Delegates every check to the default manager, so it accepts exactly what the system accepts.
     */
    private class MyTrustManager: X509TrustManager {
        override fun checkClientTrusted(
                chain: Array<X509Certificate>,
                authType: String
        ) {
            defaultTrustManager.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(
                chain: Array<X509Certificate>,
                authType: String
        ) {
            defaultTrustManager.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return defaultTrustManager.acceptedIssuers
        }

    }

    //获取这个SSLSocketFactory
    val sslSocketFactory: SSLSocketFactory
        get() {
            // Any setup failure is rethrown unchecked rather than returned as null.
            try {
                val sslContext = SSLContext.getInstance("SSL")
                sslContext.init(null, trustManagers, SecureRandom())
                return sslContext.socketFactory
            } catch (e: Exception) {
                throw RuntimeException(e)
            }

        }

    //获取TrustManager
    private val trustManagers: Array<TrustManager>
        get() = arrayOf(trustManager)

    //获取HostnameVerifier
    val hostnameVerifier: HostnameVerifier
        get() = HttpsURLConnection.getDefaultHostnameVerifier()

    //获取TrustManager
    val trustManager: X509TrustManager
        get() = MyTrustManager()

}
