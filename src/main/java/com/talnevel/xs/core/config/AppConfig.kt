/*
 * A process-wide singleton holding the server addresses and the signed-in user's session values.
 * The addresses are computed once when the object is first loaded. The user fields are mutable
 * shared state that any caller can read or change, and release resets them.
 */
package com.talnevel.xs.core.config

/**
 * 全局配置与当前用户信息
 * The server address is read once from the system property "xs.baseUrl" (default: this machine);
 * the goods and H5 addresses follow it.
 */
object AppConfig {

    val BASE_URL: String = System.getProperty("xs.baseUrl", "http://127.0.0.1:8080/")

    val BASE_URL_SCHEME: String = BASE_URL.substringBefore("://")

    val GOODS_URL_SCHEME: String = BASE_URL_SCHEME

    val GOODS_HOST: String = BASE_URL.substringAfter("://").substringBefore('/').substringBefore(':')

    val BASE_URL_H5: String = BASE_URL.trimEnd('/')

    const val AES_Password = "talnevel_xs_pay"

    const val appKey = "talnevel_xs"

    const val clientName = "android"

    const val clientVersion = "1.0.0"

    /**
     * Evaluated at compile time as "android;1.0.0".
     */
    const val clientInfo = "$clientName;$clientVersion"

    var accessToken = ""
    var userId = ""
    var userName = ""
    var userPhone = ""
    var nickName = ""
    var userHeadUrl = ""
    var mobile = ""
    var email = ""
    var shopName = ""
    var shopStatus = "-1"
    var cardCount = "0"
    var isauth: String? = null
    var rnStatus: String? = null
    var idPicStatus: String? = null
    var fcStatus: String? = null
    var depositCardStatus: String? = null
    var idNo: String? = null
    var payPwd: String? = null
    var fingerprintPwd: String? = null
    var checkStatus: String? = null
    var inviteSwitch = false
    var newpersonSwitch = false
    var promotionSwitch = false

    fun isPayPwd() = payPwd

    /**
     * 退出登录时清除用户信息
     */
    fun release() {
        // Each field returns to its declared default, such as shopStatus "-1" and cardCount "0".
        // checkStatus and the three switch flags keep their values.
        accessToken = ""
        userId = ""
        userName = ""
        userPhone = ""
        nickName = ""
        userHeadUrl = ""
        mobile = ""
        email = ""
        shopName = ""
        shopStatus = "-1"
        cardCount = "0"
        isauth = null
        rnStatus = null
        idPicStatus = null
        fcStatus = null
        depositCardStatus = null
        idNo = null
        payPwd = null
        fingerprintPwd = null
    }
}
