package com.talnevel.xs.core.bean

/**
 * All fields are nullable; only qrcodeData and the protocol-sign and location fields are var, so
 * they can be set after construction.
 */
data class PayRequest(
    val payerCardId: String?,// 用户信用卡id
    val paymentMsgCode: String?,//  验证码
    val tradeAmount: String?,//   交易金额（分）
    val tradeInfo: String?,//    持卡人的说明
    var qrcodeData: String?,//  二维码（从商户扫过来的码）
    val paymentPasswd: String?,//# 支付密码
    val bizTradeNo: String? = null,//订单号,
    val tradeSrc: String? = null,//扫码来源

    //协议签约验证码
    var protocolSignMsgCode: String? = null,
    //省份
    var payerProvince: String? = null,
    //城市
    var payerCity: String? = null,
    //县级地区
    var payerDistrict: String? = null,
    //详细地址
    var payerAddress: String? = null,

    //经度
    var longitude: String? = null,
    //纬度
    var latitude: String? = null


)
