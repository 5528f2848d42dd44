/*
 * Immutable group details in which every field is a nullable String, even isTop, isBanned and
 * createTime, so readers must null-check and parse them themselves.
 */
package com.talnevel.xs.core.bean

data class GroupInfoResponse(
    val groupId: String?,
    val name: String?,
    val descriptions: String?,
    val detail: String?,
    val headUrl: String?,
    val createrId: String?,
    val createTime: String?,
    val isTop: String?,
    val orgId: String?,
    val isBanned: String?,
    val isViewFriend: String?,
    val noticeContent: String?,
    val noticeCreaterId: String?,
    val noticeCreateTime: String?,
    val receiveTip: String?, // 是否开启消息提醒
)
