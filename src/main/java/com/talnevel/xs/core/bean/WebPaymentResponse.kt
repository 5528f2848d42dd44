package com.talnevel.xs.core.bean

/**
 * 支付结果回传H5：商户订单号
 */
data class WebPaymentResponse(val outTradeNo: String?)
