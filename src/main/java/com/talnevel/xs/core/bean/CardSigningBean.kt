/*
 * Wraps one nullable Int id, compared by value as a data class.
 */
package com.talnevel.xs.core.bean

data class CardSigningBean(
    val id: Int?
)
