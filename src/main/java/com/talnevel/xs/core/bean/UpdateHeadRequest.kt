/*
 * Two nullable strings; devType is a String here, unlike the Long in UpdateProfileRequest.
 */
package com.talnevel.xs.core.bean

data class UpdateHeadRequest(
    val devType: String?,
    val headUrl: String?
)
