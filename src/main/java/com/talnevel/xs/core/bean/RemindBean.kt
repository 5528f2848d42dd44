/*
 * Describes one reminder whose content, status and type may each be null.
 */
package com.talnevel.xs.core.bean

data class RemindBean(
    val content: String?,
    val status: String?,
    val type: String? // 0代表定时提醒
)
