/*
 * Holds identity-card, address, bank-card and mobile details as one immutable value; every field
 * is a nullable String with no default, so callers pass all eighteen arguments, null where absent.
 */
package com.talnevel.xs.core.bean

data class AuthVerifyJoinVapplyRequest(
    val frontOfIdCard: String?,
    val backOfIdCard: String?,
    val name: String?,
    val idNo: String?,
    val certStartTime: String?,
    val certEndTime: String?,
    val operationAddrProvince: String?,
    val operationAddrCity: String?,
    val operationAddrRegion: String?,
    val certAddress: String?,
    val bankCode: String?,
    val bankName: String?,
    val bankNo: String?,
    val cardNo: String?,
    val cardType: String?,
    val cardUrl: String?,
    val mobile: String?,
    val parentBankNo: String?
)
