package com.talnevel.xs.core.bean

/**
 * 请求数据封装
 */
data class CommonRequest<T>(
    val meta: RequestMeta,
    val data: T,
    val page : RequestPage? = null
)
