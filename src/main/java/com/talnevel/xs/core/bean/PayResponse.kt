package com.talnevel.xs.core.bean

/**
 * Every field is nullable, so callers must handle any of them missing.
 */
data class PayResponse(
    val outTradeNo: String?,  //外部交易号
    val signType: String?,  //签名类型
    val returnInfo: String?,  //返回信息
    val cardNo: String?,  //卡号
    val payWayType: String?,  //付款方式
    val sdkParams: String? = null,  //银联认证页面地址
)
