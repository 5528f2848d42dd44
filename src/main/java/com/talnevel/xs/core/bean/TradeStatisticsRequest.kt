/*
 * Four strings (start, end and query dates plus type), none of which may be null.
 */
package com.talnevel.xs.core.bean

data class TradeStatisticsRequest(
    val endDate: String,
    val queryDate: String,
    val startDate: String,
    val type: String
)
