package com.talnevel.xs.core.utils

/**
 * 展示格式
 */
object FormatUtil {

    /**
     * 卡号后四位
     */
    fun bankCardEnd4V2(cardNo: String?): String = cardNo?.takeLast(4) ?: ""

    /**
     * "DC"（不分大小写）为储蓄卡，其余为信用卡
     */
    fun cardType(type: String?): String = if (type.equals("DC", true)) "储蓄卡" else "信用卡"

    /**
     * 手机号中间四位显示为 *：13812345678 -> 138****5678
     */
    fun phoneNumReplaceStar(phone: String?): String =
        if (phone != null && phone.length == 11) phone.replaceRange(3, 7, "****") else phone ?: ""
}
