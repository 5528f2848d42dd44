/*
 * Wraps one nullable rnStatus string; equality compares only that field.
 */
package com.talnevel.xs.core.bean

data class InfoAuthBean(
    val rnStatus: String?
)
