/*
 * One picker option; sub text defaults to empty, status false, enable true.
 */
package com.talnevel.xs.core.bean

data class DatePickerItem(
    val mainText:String,
    val subText:String = "",
    val status:Boolean = false,
    val enable:Boolean = true
)
