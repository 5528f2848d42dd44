package com.talnevel.xs.core.bean

/**
 *
 * Description: 用户首页数据
 * @param shopName 门店名称
 * @param blance 当前余额
 * @param applyStatus 开通状态
 * @param totalAmount 交易订单金额
 * @param totalCount 交易笔数
 * @param payeeStatus 支付能力
 */
data class BusinessHomeInfo(
    val blance: String,
    val totalAmount: String,
    val shopName: String?,
    val applyStatus: String?,
    val totalCount: String?,
    val payeeStatus: String?
)
