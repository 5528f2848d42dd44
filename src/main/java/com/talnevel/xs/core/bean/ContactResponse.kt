package com.talnevel.xs.core.bean

/**
 * 上传联系人返回结构体
 */
data class ContactResponse(
    val contactName: String?,
    val isFriend: Int,
    val phoneNumber: String?,
    val updateTime: Long,
    val userId: Long,
    val nickName : String?,
    val headUrl : String?,
    val encPhoneNumber : String?
)
