/*
 * A statistics result in which every field is nullable, so readers must handle missing totals,
 * comparisons, vertical labels or the TradePoint list.
 */
package com.talnevel.xs.core.bean

data class TradeStatisticsResponse(
    val compareLastAmt: Double?,
    val compareLastCount: Int?,
    val tradeSumAmt: Double?,
    val tradeSumCount: Int?,
    val vertical:List<String>?,
    val list:List<TradePoint>?
)
