package com.talnevel.xs.core.bean

/**
 * The Int flags stay numeric rather than Boolean, and any text field may be null.
 */
data class CreateGroupResponse(
    val createTime: Long,//创建时间
    val createrId: Long,//创建人ID
    val descriptions: String?,//列表简介
    val detail: String?,//简介
    val groupId: Long,//群ID
    val headUrl: String?,//群头像
    val isBanned: Int,//是否开启全员禁言
    val isTop: Int,//是否置顶
    val isViewFriend: Int,//是否允许查看群成员好友
    val markName: String?,//我在本群的群昵称
    val name: String?,//群名称
    val orgId: Long,//机构ID
    val receiveTip: Int,//是否提醒
    val role: Int//群角色
)
