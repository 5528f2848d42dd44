/*
 * Pairs a nullable id with a nullable verification code for confirming signing.
 */
package com.talnevel.xs.core.bean

data class ConfirmSigningRequest(
    val id: Int?,
    val verifyCode: String?
)
