/*
 * Provides string checks for form input. Every pattern uses Regex.matches, so the whole string
 * must match, not just part of it.
 */
package com.talnevel.xs.core.utils

/**
 * 输入校验
 */
object VerifyUtils {

    /**
     * 正整数（不带符号、不以 0 开头）
     */
    fun isPositiveInteger(str: String?): Boolean = str != null && Regex("[1-9]\\d*").matches(str)

    /**
     * 大陆手机号：1 开头 11 位数字，可带空格分隔
     */
    fun verifyPhoneNumber(phone: String?): Boolean =
        phone != null && Regex("1\\d{10}").matches(phone.replace(" ", ""))

    fun checkEmail(email: String?): Boolean =
        email != null && Regex("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+").matches(email)

    /**
     * 去掉字母、数字、汉字和空格以外的字符
     */
    fun stringFilter(str: String): String = str.replace(Regex("[^a-zA-Z0-9\\u4e00-\\u9fa5 ]"), "")

    /**
     * 所有字符相同，如 111111
     */
    fun pwdSameRegx(pwd: String): Boolean = pwd.isNotEmpty() && pwd.all { it == pwd[0] }

    /**
     * 连续递增或递减，如 123456、654321
     */
    fun continuousArrangement(pwd: String): Boolean {
        // Example: 1234 has step 1 at every pair and returns true, and 1235 fails at its last
        // pair. A string shorter than 2 is never a run, and letters count too, so abc returns
        // true.
        if (pwd.length < 2) return false
        val step = pwd[1] - pwd[0]
        return (step == 1 || step == -1) && (1 until pwd.length).all { pwd[it] - pwd[it - 1] == step }
    }
}
