/*
 * Holds a bill list reply as a nullable list of BillResponse rows plus nullable string fields, so
 * callers must handle any field being absent.
 */
package com.talnevel.xs.core.bean

data class BillListResponse(val billDetail: List<BillResponse>?,
                            val payeeAmount: String?,
                            val payeeTotal: String?,
                            val payerAmount: String?,
                            val tradeFee: String?,
                            val rspCod: String?,
                            val rspMsg: String?)
