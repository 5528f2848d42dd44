/*
 * An immutable point pairing a time string with a Double amount; TradeStatisticsResponse's list
 * holds these.
 */
package com.talnevel.xs.core.bean

data class TradePoint(
    val time: String,
    val tradeAmt: Double
)
