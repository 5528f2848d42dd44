/*
 * Wraps one nullable trade number; as a data class it has value equality and copy().
 */
package com.talnevel.xs.core.bean

data class TradeQueryRequest(
    val tradeNo: String?
)
