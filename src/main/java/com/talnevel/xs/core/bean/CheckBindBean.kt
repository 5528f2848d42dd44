/*
 * Holds a QR code URL, a bind flag and a submsg text; isbind is a nullable Boolean, so it can be
 * null as well as true or false.
 */
package com.talnevel.xs.core.bean

data class CheckBindBean(
    val qrCodeUrl: String?,
    val isbind: Boolean?,
    val submsg: String?
)
