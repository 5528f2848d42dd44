package com.talnevel.xs.core.bean

/**
 * 数据参数：
 *  bankIcon：支持的银行图标地址
 *  bankName：支持的银行名称
 */

data class SupportBankResponse (
    val bankIcon: String,
    val bankName: String?
)
