/*
 * Groups a message code, a phone number and a type; unlike the other beans here, all three are
 * non-null Strings and must be supplied.
 */
package com.talnevel.xs.core.bean

data class CheckVerCodeRequest(
    val msgCode: String,
    val phoneNumber: String,
    val type: String
)
