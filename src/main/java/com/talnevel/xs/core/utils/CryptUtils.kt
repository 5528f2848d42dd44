/*
 * Hashes a string's default-charset bytes with MD5 and formats each byte as two hex digits, so
 * leading zeros are kept.
 */
package com.talnevel.xs.core.utils

import java.security.MessageDigest

object CryptUtils {

    /**
     * MD5 摘要，32 位小写十六进制
     */
    fun encryptToMD5(str: String): String =
        MessageDigest.getInstance("MD5").digest(str.toByteArray()).joinToString("") { "%02x".format(it) }
}
