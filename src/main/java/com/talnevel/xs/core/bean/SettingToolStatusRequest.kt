/*
 * Request data holding two device numbers and a state, each a nullable string.
 */
package com.talnevel.xs.core.bean

data class SettingToolStatusRequest (
    val recDevNo: String?,
    val repDevNo: String?,
    val state: String?
)
