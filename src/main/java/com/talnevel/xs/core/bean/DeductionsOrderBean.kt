/*
 * Wraps a nullable, mutable list of DeductionsBean entries, each with card id and sort.
 */
package com.talnevel.xs.core.bean

data class DeductionsOrderBean(
    val details: MutableList<DeductionsBean>?
)
