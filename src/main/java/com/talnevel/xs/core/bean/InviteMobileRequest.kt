package com.talnevel.xs.core.bean

/**
 * 邀请的手机号
 */
data class InviteMobileRequest(
        val mobile: String
)
