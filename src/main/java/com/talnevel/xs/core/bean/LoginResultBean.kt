package com.talnevel.xs.core.bean

/**
 * 登录返回数据
 */
data class LoginResultBean(
        val access_token: String?,
        val expires_in: String?,
        val license: String?,
        val refresh_token: String?,
        val scope: String?,
        val token_type: String?,
        val uim_token: String?,
        val imServerUrl: String?,
        val openId: String?
)
