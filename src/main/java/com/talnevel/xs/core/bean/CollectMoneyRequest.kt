/*
 * Carries a trade amount and trade info, both as nullable Strings, so the amount is held as text
 * rather than as a number.
 */
package com.talnevel.xs.core.bean

data class CollectMoneyRequest(
    val tradeAmount: String?,
    val tradeInfo: String?
)
