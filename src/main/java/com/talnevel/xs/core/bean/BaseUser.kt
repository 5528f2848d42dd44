/*
 * A plain user record with id, real name and email, each nullable.
 */
package com.talnevel.xs.core.bean

data class BaseUser(
    val userId: String?,
    val userReallyName: String?,
    val email: String?
)
