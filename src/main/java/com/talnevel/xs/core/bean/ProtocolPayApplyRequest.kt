/*
 * Bundles the fields of one protocol pay apply, all as nullable strings.
 */
package com.talnevel.xs.core.bean

/**
 * Amount and coordinates stay strings, so nothing here checks their format.
 */
data class ProtocolPayApplyRequest(
    val bizTradeNo: String?,
    val latitude: String?,
    val longitude: String?,
    val payeeUserId: String?,
    val payerCardId: String?,
    val payerUserId: String?,
    val paymentChannel: String?,
    val paymentMsgCode: String?,
    val paymentPasswd: String?,
    val protocolSignMsgCode: String?,
    val qrcodeData: String?,
    val tradeAmount: String?,
    val tradeInfo: String?,
    val tradeSrc: String?
)
