/*
 * Carries the refresh token, device and scope, all three required and non-null.
 */
package com.talnevel.xs.core.bean

data class RefreshTokenRequest(
    val device: Int,
    val refreshToken: String,
    val scope: String
)
