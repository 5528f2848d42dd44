/*
 * Holds the paging and filter values for a bill list query; only tradeSrc is nullable and may be
 * omitted, defaulting to an empty string.
 */
package com.talnevel.xs.core.bean

data class BillListRequest(
    val page: Int,
    val rows: Int,
    val tradeAmountEnd: String,
    val tradeAmountStart: String,
    val tradeDateEnd: String,
    val tradeDateStart: String,
    val tradeNo: String,
    val tradeType: String,
    val tradeSrc: String? = "",
    val type: String,
    val month: String
)
