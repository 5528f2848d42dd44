/*
 * Pairs an id with a sort value, both non-null integers.
 */
package com.talnevel.xs.core.bean

data class AddressSortRequest(
        val id: Int,
        val sort: Int
)
