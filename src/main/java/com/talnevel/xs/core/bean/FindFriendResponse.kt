/*
 * Immutable record of one found user: a non-null Long friendId and Int friendType, with nullable
 * profile strings.
 */
package com.talnevel.xs.core.bean

data class FindFriendResponse(
    val city: String?,
    val friendId: Long,
    val friendType: Int,
    val headUrl: String?,
    val mobile: String?,
    val nickName: String?,
    val province: String?,
    val remark: String?,
    val sex: String?
)
