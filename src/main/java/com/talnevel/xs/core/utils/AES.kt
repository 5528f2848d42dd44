package com.talnevel.xs.core.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/PKCS5Padding, Base64 text; the key's first 16 bytes (zero-padded if shorter) are the
 * AES-128 key and the IV, as in AESCipher.
 */
object AES {

    private fun cipher(mode: Int, key: String): Cipher {
        val keyBytes = key.toByteArray().copyOf(16)
        return Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(mode, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(keyBytes))
        }
    }

    fun encryptString(content: String?, key: String): String =
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.toString().toByteArray()), Base64.NO_WRAP)

    fun decryptString(content: String?, key: String): String =
        String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(content, Base64.NO_WRAP)))
}
