/*
 * Carries a phone number and type for a verification-code request.
 */
package com.talnevel.xs.core.bean

data class RequestSendVerCodeBean (
        val phoneNumber :String,
        val type : String
)
