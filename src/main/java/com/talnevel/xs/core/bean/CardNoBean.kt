/*
 * Wraps a single nullable card number, compared by value as a data class.
 */
package com.talnevel.xs.core.bean

data class CardNoBean(
    val cardNo: String?
)
