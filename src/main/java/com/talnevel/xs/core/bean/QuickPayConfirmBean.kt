package com.talnevel.xs.core.bean

/**
 * 快捷支付确认：订单号与短信验证码
 */
data class QuickPayConfirmBean(val outTradeNo: String?, val smsCode: String?)
