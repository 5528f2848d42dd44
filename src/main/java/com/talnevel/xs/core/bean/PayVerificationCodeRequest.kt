package com.talnevel.xs.core.bean

/**
 * 支付生成验证码请求
 */
data class PayVerificationCodeRequest(
    val bindCardId: String//绑卡id
)
