/*
 * Carries only a nullable nickName, the same field name and type as in UpdateProfileRequest.
 */
package com.talnevel.xs.core.bean

data class UpdateProfileSingeNameRequest(
    val nickName: String?,
)
