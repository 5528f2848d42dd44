/*
 * Group-creation request carrying ids as one string, a name, and devType defaulting to 1.
 */
package com.talnevel.xs.core.bean

data class CreateGroupRequest(
    val devType: Int = 1,
    val ids: String,
    // 群聊名称
    val name: String
)
