/*
 * Request metadata needing only appKey; accessToken defaults to the AppConfig.accessToken value
 * read when each instance is built.
 */
package com.talnevel.xs.core.bean

import com.talnevel.xs.core.config.AppConfig

data class RequestMeta(
    val appKey: String,
    val accessToken: String = AppConfig.accessToken,
    val clientName: String = "android",
    val clientVersion: String = "unknown",
    val transCode: String = "",
    val transDate: String = "",
    val username: String = ""
)
