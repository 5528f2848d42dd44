package com.talnevel.xs.core.bean

import java.io.Serializable

/**
 * 返回数据封装
 */

class CommonResponse<T>(
    val meta : ResponseMeta?,
    val result: T,
    var message: ErrorMessage?,
    val page: ResponsePage?
) : Serializable {

    // 请求成功
    val isSuccess: Boolean get() = message == null

}
