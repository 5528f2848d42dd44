package com.talnevel.xs.core.bean

import java.io.Serializable

/**
 * Response shape: { "code": ..., "message": ..., "data": { ... } }
 * A code of 200 means success.
 */
class CommonResponseV1<T: Any?>(
    val data: T?,
    val code: Int,
    val message: String
) : Serializable {

    /**
     * Success depends only on code being 200, and data may still be null.
     */
    val isSuccess: Boolean get() = code == 200
}
