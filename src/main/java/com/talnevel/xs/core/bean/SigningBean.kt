/*
 * Holds one nullable code string; as a data class, equality compares that value.
 */
package com.talnevel.xs.core.bean

data class SigningBean (
    val code: String?
)
