/*
 * Formats and computes money values, mostly given as strings, using DecimalFormat for display
 * grouping and BigDecimal for exact arithmetic. Most helpers fix results to two decimals with
 * ROUND_UP, which rounds away from zero, while add uses ROUND_HALF_UP at a chosen scale.
 * formatTransAmount builds on changeTwoDecimals to turn an amount into whole cents. Empty inputs
 * usually map to "0.00", but malformed numeric strings reach the BigDecimal constructor and throw
 * NumberFormatException.
 */
package com.talnevel.xs.core.utils

import android.text.TextUtils
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * 金额单位转换类
 */
object AmountUtil {
    /**
     * Null and zero return "0.00" without formatting. Otherwise the pattern groups thousands and
     * keeps two decimals, so 1234567.891 gives "1,234,567.89".
     */
    fun formatAmountWithComma(amount: Double?): String {
        if (amount != null && amount != 0.00) {
            val decimalFormat = DecimalFormat("#,##0.00")
            return decimalFormat.format(amount)
        } else {
            return "0.00"
        }
    }

    fun formatAmountWithComma(amount: Float?): String {
        if (amount != null && amount != 0.00f) {
            val decimalFormat = DecimalFormat("#,##0.00")
            return decimalFormat.format(amount)
        } else {
            return "0.00"
        }
    }

    /**
     * A string that does not parse as a double is treated like null and gives "0.00".
     */
    fun formatAmountWithComma(amount: String?): String {
        val amountDouble = amount?.toDoubleOrNull()
        if (amountDouble != null && amountDouble != 0.00) {
            val decimalFormat = DecimalFormat("#,##0.00")
            return decimalFormat.format(amountDouble)
        } else {
            return "0.00"
        }
    }


    fun formatInteger(amount: String?): String {
        if (amount == null) return "0"
        if (amount.isBlank()) {
            return "0"
        } else {
            // Text that fails the positive-integer check, such as a decimal, is returned unchanged
            // rather than formatted. A passing "1234567" becomes "1,234,567".
            if (!VerifyUtils.isPositiveInteger(amount)) {
                return amount
            }
            val intAmount = Integer.parseInt(amount)
            return DecimalFormat(",###").format(intAmount)
        }
    }

    /**
     * 保留两位小数
     *
     * @param text
     * @return
     */
    fun changeTwoDecimals(text: String?): String {
        if (TextUtils.isEmpty(text)) {
            return "0.00"
        }
        // ROUND_UP rounds away from zero whenever any dropped digit is non-zero: "1.231" gives
        // "1.24", "-1.231" gives "-1.24", and "5" gives "5.00".
        val bd = BigDecimal(text)
//        BigDecimal代表一个任意精度的浮点数。
//        BigDecimal由一个任意精度的整数非标度值和32位的整数变标(scale)组成。如果为零或正数，则变标是小数点后(根据小数点的位数)的位数。如果为负数则，非标度值乘以10的负变标次幂。因此，BigDecimal表示的数值是(未划分标度值 / 10**变标)。
        return bd.setScale(2, BigDecimal.ROUND_UP).toString()
        // setScale(保留小数位数，取舍方式)
        // 取舍方式：
        // ROUND_UP：向上舍入。如果被舍弃位数后第一位大于0，则向上舍入，符号不变。
        // ROUND_DOWN：向下舍入。被舍弃位数上的信息都不考虑。
        // ROUND_HALF_UP：四舍五入。被舍弃位数后第一位大于等于5，向上舍入。否则向下舍入。
        // ROUND_HALF_DOWN：五舍六入。被舍弃位数后第一位大于5，向上舍入。否则向下舍入。
    }


    /**
     * 乘法
     */
    fun changeMultiplyDecimals(money: String, rate: String): String {
        return if (TextUtils.isEmpty(money) || TextUtils.isEmpty(rate)) {
            "0.00"
        } else {
            // The product is exact before scaling, so "10.01" times "0.333" is 3.33333, and
            // ROUND_UP then gives "3.34".
            BigDecimal(money).multiply(
                BigDecimal(
                    rate
                )
            ).setScale(
                2,
                BigDecimal.ROUND_UP
            ).toString()
        }
    }

    /**
     * 乘法，保留整数
     */
    fun changeMultiplyNoDecimals(money: String, multiple: String): String {

        // Empty input returns "0.00" even though other results are whole numbers. toBigInteger
        // truncates, so "12.5" times "3" is 37.5 and gives "37".
        return if (TextUtils.isEmpty(money) || TextUtils.isEmpty(multiple)) {
            "0.00"
        } else {
            BigDecimal(money).multiply(
                BigDecimal(
                    multiple
                )
            ).toBigInteger().toString()
        }

    }


    /**
     * 减法
     */
    fun changeSubtractDecimals(money: String, rate: String): String {
        return if (TextUtils.isEmpty(money) || TextUtils.isEmpty(rate)) {
            "0.00"
        } else {
            // With ROUND_UP a negative difference moves further from zero: "3" minus "3.333" is
            // -0.333, which gives "-0.34".
            BigDecimal(money).subtract(
                BigDecimal(
                    rate
                )
            ).setScale(
                2,
                BigDecimal.ROUND_UP
            ).toString()
        }
    }

    /**
     * 转换成分
     */
    fun formatTransAmount(amount: String): String {
        // The amount is first rounded up to two decimals and then shifted two places, so "12.341"
        // becomes "12.35" and then 1235. An empty string goes through "0.00" and yields "0".
        val bd = BigDecimal(changeTwoDecimals(amount)).movePointRight(2)
        return bd.toInt().toString() + ""
    }


    /**
     * 相加
     *
     * @param v1 第一个参数
     * @param v2 第二个参数
     * @param decimalPointNumber 保留小数位，小于等于0 返回整数部分
     * @return 结果
     */
    fun add(v1: String?, v2: String?, decimalPointNumber: Int = 4): Double {
        // The sum is computed in BigDecimal, scaled, and only then converted to Double.
        val sum = BigDecimal(v1).add(BigDecimal(v2))
        // A non-positive scale drops the fraction by truncation, so "1.9" plus "2.9" gives 4.0
        // rather than 5.0. Otherwise "1.23456" plus "2" at the default scale 4 gives 3.2346.
        if (decimalPointNumber <= 0) {
            return sum.toBigInteger().toDouble()
        }
        return sum.setScale(decimalPointNumber, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    /**
     * 相减
     * @param v1 第一个参数
     * @param v2 第二个参数
     */
    fun sub(v1: String, v2: String): Double {
        // Unlike add, no scale is set here. The exact difference is converted to Double as is.
        return BigDecimal(v1).subtract(BigDecimal(v2)).toDouble()
    }
    /**
     * 比较
     */
    fun compareTo(v1: String, v2: String): Int {
        // BigDecimal.compareTo ignores scale, so "1.0" and "1.00" compare as 0. The result is
        // negative, zero or positive.
        return BigDecimal(v1).compareTo(BigDecimal(v2))
    }


}
