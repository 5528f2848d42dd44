/*
 * Holds one nullable checkStatus String, compared by value as a data class.
 */
package com.talnevel.xs.core.bean

data class CheckAppBean(
    val checkStatus: String?
)
