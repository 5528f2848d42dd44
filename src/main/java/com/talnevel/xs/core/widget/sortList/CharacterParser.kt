/*
 * Turns each character into the first letter of its pinyin reading when its code lies in the range
 * the table covers, and leaves other characters as they are. Each instance builds its first-code
 * table once from FIRST_CHARS. getSelling then walks that table backwards to find the last start
 * code not above the character's code. getInstance hands out one shared instance.
 */
package com.talnevel.xs.core.widget.sortList

import java.nio.charset.Charset

/**
 * 汉字转拼音首字母。GB2312 一级汉字按拼音排列，由编码落在哪个声母的起始字之后得出首字母；
 * 其他字符原样保留。
 */
class CharacterParser private constructor() {

    /**
     * Must stay in ascending code order and match LETTERS one to one by index, because the
     * backward search stops at the first entry not greater than the code.
     */
    private val firstCodes = IntArray(FIRST_CHARS.length) { gbCode(FIRST_CHARS[it]) }

    /**
     * @return 每个一级汉字换成其拼音首字母（小写），其余字符不变，如 "工商银行ABC" -> "gsyhABC"
     */
    fun getSelling(chs: String): String {
        val sb = StringBuilder()
        for (c in chs) {
            val code = gbCode(c)
            // Characters that are not two-byte GB2312, or that lie below the first code or above
            // LAST_CODE, are copied unchanged.
            if (code < firstCodes[0] || code > LAST_CODE) {
                sb.append(c)
                continue
            }
            var i = firstCodes.size - 1
            // The loop always ends, because the code is at least firstCodes[0].
            while (code < firstCodes[i]) {
                i--
            }
            sb.append(LETTERS[i])
        }
        return sb.toString()
    }

    companion object {
        private val GB2312 = Charset.forName("GB2312")
        /** 各首字母的第一个一级汉字 */
        private const val FIRST_CHARS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝"
        /**
         * Contains no i, u or v and has the same 23 entries as FIRST_CHARS, index for index.
         */
        private const val LETTERS = "abcdefghjklmnopqrstwxyz"
        /** 一级汉字的最后一个编码 */
        private const val LAST_CODE = 0xD7F9

        private var instance: CharacterParser? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): CharacterParser {
            // Creation is lazy and runs under @Synchronized, so concurrent first calls still share
            // one instance.
            return instance ?: CharacterParser().also { instance = it }
        }

        private fun gbCode(c: Char): Int {
            val bytes = c.toString().toByteArray(GB2312)
            // Joins the two bytes big-endian, masking each with 0xFF so negative bytes do not
            // sign-extend: bytes 0x12 and 0x34 give 0x1234. A one-byte result gives -1.
            return if (bytes.size == 2) (bytes[0].toInt() and 0xFF) shl 8 or (bytes[1].toInt() and 0xFF) else -1
        }
    }
}
