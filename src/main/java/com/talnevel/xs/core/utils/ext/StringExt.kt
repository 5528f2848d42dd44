/*
 * String helpers with JvmName twins so Java can call them as plain functions. They cover blank and
 * phone checks, an 18-digit ID checksum, 3-4-4 phone grouping and a yyyyMMdd date relative to
 * today.
 */
package com.talnevel.xs.core.utils.ext

import com.talnevel.xs.core.utils.VerifyUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The receiver is nullable, so null counts as blank.
 */
fun String?.isBlank(): Boolean = isNullOrBlank()

fun String?.isNotBlank(): Boolean = !isBlank()

@JvmName("isBlankOf")
fun isBlank(str: String?): Boolean = str.isBlank()

@JvmName("isNotBlankOf")
fun isNotBlank(str: String?): Boolean = str.isNotBlank()

fun String?.checkPhone(): Boolean = VerifyUtils.verifyPhoneNumber(this)

@JvmName("checkPhoneOf")
fun checkPhone(phone: String?): Boolean = phone.checkPhone()

/**
 * 18位身份证号：前17位数字按权重求和模11得出校验位（X 表示10）
 */
fun checkIdentity(idNo: String?): Boolean {
    if (idNo == null || !Regex("\\d{17}[\\dXx]").matches(idNo)) return false
    val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    // Each of the first 17 digits is multiplied by its weight. sum % 11 then indexes the check
    // table, so remainder 0 requires a final 1 and remainder 2 requires X.
    val sum = (0 until 17).sumBy { (idNo[it] - '0') * weights[it] }
    return "10X98765432"[sum % 11] == idNo[17].toUpperCase()
}

/**
 * 手机号按 3-4-4 分段显示，如 "13800000000" -> "138 0000 0000"
 */
fun String.toPhoneNumberShow(): String {
    val phone = replace(" ", "")
    // Example: 1380 gives 138 0. A number longer than 11 keeps everything after the seventh
    // character in the last group.
    return if (phone.length <= 3) phone
    else if (phone.length <= 7) "${phone.substring(0, 3)} ${phone.substring(3)}"
    else "${phone.substring(0, 3)} ${phone.substring(3, 7)} ${phone.substring(7)}"
}

/**
 * @param offsetDay 相对今天的天数，如 -1 为昨天
 * @return yyyyMMdd
 */
fun getDateString(offsetDay: Int): String {
    val calendar = Calendar.getInstance()
    // Adding days rolls over month and year, so -1 on the 1st of a month gives the last day of the
    // previous month.
    calendar.add(Calendar.DAY_OF_MONTH, offsetDay)
    return SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(calendar.time)
}
