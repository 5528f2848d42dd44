/*
 * Request body carrying a device number and terminal type, both nullable.
 */
package com.talnevel.xs.core.bean

data class SettingToolListRequest(
    val devNo: String?,
    val termType: String?
)
