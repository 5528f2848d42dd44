/*
 * Holds a name, phone and detail text as non-null strings.
 */
package com.talnevel.xs.core.bean

data class AddressBean(
        val name: String,
        val phone: String,
        val detail: String
)
