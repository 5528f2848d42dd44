/*
 * Formats Date values and millisecond timestamps with a new SimpleDateFormat on each call, using
 * the device locale and time zone.
 */
package com.talnevel.xs.core.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日期格式化
 */
object DateUtils {

    /**
     * 毫秒时间戳 -> "yyyy-MM-dd HH:mm:ss"
     */
    fun formatDateTimeMill(time: Long): String = date2String(Date(time), "yyyy-MM-dd HH:mm:ss")

    fun date2String(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
