/*
 * Balance and withdrawal limits stay nullable Strings, unparsed into numbers.
 */
package com.talnevel.xs.core.bean

data class BalanceResponse(
    val balance: String?,
    val dailyExtractMaxAmount: String?,
    val singleExtractMaxAmount: String?,
    val withdrawFeeRate: String?
)
