/*
 * Maps each Url constant to an address string and can add query parameters on top of it. Most H5
 * and mall addresses get a "t=" millisecond stamp from getCurrentTime while the object
 * initializes. That stamp is therefore fixed at the object's first use, not renewed on each call.
 * The agreement, privacy and customer addresses are set in the init block, which runs after the
 * property initializers above it.
 */
package com.talnevel.xs.core.ui.webview

import com.talnevel.xs.core.config.AppConfig

import java.net.URLEncoder
import java.util.HashMap

object H5UrlRouter {
    private var serviceFeeUrl = AppConfig.BASE_URL_H5 + "/wfb-h5/portal/?" + getCurrentTime() + "#/wfb_payment/serviceCharge"
    private var invitationUrl = AppConfig.BASE_URL_H5 + "/wfb-h5/portal/?" + getCurrentTime() + "#/wfb_register/queryList"
    private var invitationNewUrl = AppConfig.BASE_URL_H5 + "/wfb-h5/portal/?" + getCurrentTime() + "#/newInvitation/index"
    private var homeUrl = AppConfig.BASE_URL_H5 + "/wfb-mall/portal/?" + getCurrentTime() + "#/home"
    private var integralUrl = AppConfig.BASE_URL_H5 + "/wfb-mall/portal/?" + getCurrentTime() + "#/integral"
    private var goodsUrl = AppConfig.BASE_URL_H5 + "/wfb-mall/portal/?" + getCurrentTime() + "#/goodsDetail"
    private var materieShopHomeUrl = AppConfig.BASE_URL_H5 + "/wfb-mall/portal/?" + getCurrentTime() + "#/materieShopHome"
    private var redPocketUrl = AppConfig.BASE_URL_H5 + "/wfb-h5/portal/?" + getCurrentTime() + "#/newInvitation/activityWallt?from=1"

    private const val unionPayUrl = "http://intl.payments.example/xsf/index.html"

    private var openAgreementUrl = "https://mall.merchant.example/wfb-protocol/portal/opening.html"
    /**
     * These are declared without values. Kotlin accepts this only because the init block assigns
     * each one during initialization.
     */
    private var userServiceAgreementUrl: String
    private var userServicePrivacyUrl: String
    private var customerUrl: String

    private const val WeChatPayUrl = "https://staging.payments.example/failureTips/portal/#/"

    fun url(url: Url): String {
        return when (url) {
            Url.SERVICE_FEE -> serviceFeeUrl
            Url.INVITATION -> invitationUrl
            Url.INVITATIONNEW -> invitationNewUrl
            Url.HOME -> homeUrl
            Url.INTEGRAL -> integralUrl
            Url.GOODS -> goodsUrl
            Url.UNIONPAY -> unionPayUrl
            Url.MATERIASHOP -> materieShopHomeUrl
            Url.OPEBAGREEMENT -> openAgreementUrl
            Url.USERSERVICEAGREEMENT -> userServiceAgreementUrl
            Url.USERSERVICEPRIVAC -> userServicePrivacyUrl
            Url.CUSTOMER -> customerUrl
            Url.WECHATPAYURL -> WeChatPayUrl
            Url.REDPOCKET -> redPocketUrl
            else -> ""
        }
    }

    init {
        openAgreementUrl = "https://mall.merchant.example/wfb-protocol/portal/opening.html"
        userServiceAgreementUrl = "https://mall.merchant.example/wfb-protocol/portal/register.html"
        userServicePrivacyUrl = "https://mall.merchant.example/wfb-protocol/portal/privacy.html"
        customerUrl = "https://bot.4paradigm.com/web/chat/YOUR_APP_ID/YOUR_CHAT_ID"
    }

    fun nativeUrl(): String {
        return ""
    }

    object NativePage {
        const val BILL_ACTIVITY = ""
    }


    fun getCurrentTime(): String {
        return "t=" + System.currentTimeMillis()
    }

    /**
     * Appends each entry as key=value, URL-encoding the value as UTF-8 and sending a missing value
     * as empty. The first separator is "&" if the text after the last '#' already contains '?',
     * otherwise "?"; a base with no '#' is checked whole. For example, REDPOCKET with {id="a b"}
     * gives its address plus "&id=a+b", while HOME gives "...#/home?id=a+b". Parameters follow
     * HashMap iteration order, which is unspecified, and empty params return the base unchanged.
     */
    fun url(url: Url, params: HashMap<String, String>): String {
        val sb: StringBuilder = StringBuilder()
        val base = url(url)
        sb.append(base)
        var sep = if (base.substringAfterLast('#').contains("?")) "&" else "?"
        for (k in params.keys) {
            sb.append(sep).append(k).append("=").append(URLEncoder.encode(params[k] ?: "", "UTF-8"))
            sep = "&"
        }
        return sb.toString()
    }
}
