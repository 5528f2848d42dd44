package com.talnevel.xs.core.bean

/**
 * 请求数据封装
 */
data class CommonRequestForList(
    val data: List<UpLoadContactRequest>
)
