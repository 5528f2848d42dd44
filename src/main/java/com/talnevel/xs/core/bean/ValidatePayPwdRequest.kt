package com.talnevel.xs.core.bean

/**
 * @param payPwd 支付密码
 * @param fingerprintPwd 加密后的支付密码，验证通过后保存为指纹支付数据
 */
data class ValidatePayPwdRequest(val payPwd: String?, val fingerprintPwd: String? = null)
