/*
 * Groups a label and a mutable list of picker items; type defaults to 0.
 */
package com.talnevel.xs.core.bean

data class DatePickerBean(
    val type:Int = 0,
    val text: String,//显示的文本
    val data: MutableList<DatePickerItem>
)
