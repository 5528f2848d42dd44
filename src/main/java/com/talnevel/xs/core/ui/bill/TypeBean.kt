/*
 * Pairs a type code with display text; isSelected starts false.
 */
package com.talnevel.xs.core.ui.bill

data class TypeBean(
        val type: String,
        val text: String,
        var isSelected: Boolean = false
)
