package com.talnevel.xs.core.bean

/**
 * 主扫api加密的支付密码数据
 * @param pwd base64加密的密码，提交主扫处理支付需要的参数，payPsntPwd字段的值
 * @param validateNum  序列值，提交主扫处理支付需要的参数，payPsntPwdValidateNum字段的值
 * @param fingerprintPwd 指纹支付字段数据, 不为null时 提交主扫处理支付需要的参数，payPsntPwd字段的值为此
 */
data class PayPasswordBean(
    val pwd: String?,
    val validateNum: String?,
    val fingerprintPwd: String?
)
