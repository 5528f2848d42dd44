/*
 * Pairs a nullable Int id with a nullable pwd string; either may be null.
 */
package com.talnevel.xs.core.bean

data class UnBindCardBean(
    val id: Int?,
    val pwd: String?
)
