/*
 * Holds a group member's profile; every field has a default, so it can be built empty, and only
 * isSelected can change after construction.
 */
package com.talnevel.xs.core.bean

data class GroupUserInfo(
    val city: String = "",
    val district: String = "",
    val headUrl: String = "",
    val isBanned: Int = 0,
    val markName: String = "",
    val name: String = "",
    val province: String = "",
    val role: Int = 0,
    val sign: String = "",
    val userId: Int = 0,
    val showType: Int = 0,
    val nickName: String = "",
    var isSelected: Boolean = false
)
