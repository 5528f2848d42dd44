/*
 * Holds the card and bank details for an authorization request in one data class of twelve
 * mutable, nullable String properties.
 */
package com.talnevel.xs.core.bean

/**
 * Every property defaults to null and is a var, so CardAuthRequest() builds an empty instance that
 * can be filled in one field at a time.
 */
data class CardAuthRequest(
    var bankAccountType: String? = null,
    var bankCode: String? = null,
    var bankName: String? = null,
    var bankNo: String? = null,
    var cardCvv: String? = null,
    var cardExp: String? = null,
    var cardNo: String? = null,
    var cardType: String? = null,
    var cardUrl: String? = null,
    var mobile: String? = null,
    var msgCode: String? = null,
    var parentBankNo: String? = null
)
