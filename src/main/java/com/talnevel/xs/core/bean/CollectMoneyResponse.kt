package com.talnevel.xs.core.bean

/**
 * 收款功能（发起收款）
 */
data class CollectMoneyResponse(
    val content: String?,
    val applyStatus: String?,
    val rspCod: String?,
    val rspMsg: String?,
    val balance: String?,
    val realWithdrawAmount: String?,
    val withdrawFee: String?,
    val deductFeeType: String?,
    val bindCardId: Int?,
    val bindCardInfo: String?,
    val alipayOpenStatus: String?,
    val weixinOpenStatus: String?
)
