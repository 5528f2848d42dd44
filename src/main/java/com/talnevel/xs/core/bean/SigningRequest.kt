/*
 * Request data pairing a parent bank number with a card type, both nullable strings.
 */
package com.talnevel.xs.core.bean

data class SigningRequest (
    val parentBankNo: String?,
    val cardType: String?
)
