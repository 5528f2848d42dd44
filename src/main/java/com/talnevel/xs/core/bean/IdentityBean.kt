/*
 * Carries a file name, file type and photos value, each nullable.
 */
package com.talnevel.xs.core.bean

data class IdentityBean(
    val fileName: String?,
    val fileType: String?,
    val photos: String?
)
