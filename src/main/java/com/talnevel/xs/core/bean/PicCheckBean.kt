package com.talnevel.xs.core.bean

/*
 *  照片审核状态结果

 */

data class PicCheckBean(
    val picCheckStatus: String?,
    val checkRefuseMessage: String?
)
