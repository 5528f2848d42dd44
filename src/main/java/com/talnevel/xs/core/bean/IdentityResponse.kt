/*
 * Holds identity, card, bank and mobile details as nullable strings, so any of them may be absent.
 */
package com.talnevel.xs.core.bean

data class IdentityResponse(
    val fileType: String?,
    val idName: String?,
    val idNo: String?,
    val sex: String?,
    val validity: String?,
    val cardUrl: String?,
    val cardType: String?,
    val cardNo: String?,
    val bankNo: String?,
    val bankName: String?,
    val bankCode: String?,
    val parentBankNo: String?,
    val mobile: String?
)
