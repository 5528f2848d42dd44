package com.talnevel.xs.core.bean

/**
 * Only groupId must be given; devType defaults to "1", other fields to null.
 */
data class GroupInfoRequest(
    val groupId: String?, // 群组id
    val userId: String? = null, // 可选参数
    val devType: String? = "1",
    val name: String? = null, // 昵称
    val markName: String? = null, // 群备注
    val receiveTip: String? = null, // 通知
    val noticeContent: String? = null, // 公告内容
    val memberIds: String? = null, //成员id,英文逗号隔开
    val memberId: String? = null, //移交成员id，修改群主必传
)
