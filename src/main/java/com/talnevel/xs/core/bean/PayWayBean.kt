/*
 * Pairs a pay amount with payee code data, which defaults to null.
 */
package com.talnevel.xs.core.bean

data class PayWayBean(val payAmount: String?, val payeeCodeData: String? = null)
