/*
 * Immutable value holder of six strings; only phone, remark and userid accept null.
 */
package com.talnevel.xs.siliaonew.bean

data class AcceptFriendRequest(
        val destid: String,
        val agree: String,
        val phone: String?,
        val remark: String?,
        val userid: String?,
        val sysid: String
)
