/*
 * Carries one nullable trade status string, so callers must handle its absence.
 */
package com.talnevel.xs.core.bean

data class TradeQueryBean(
    val tradeStatus: String?
)
