/*
 * Encrypts a string with AES and returns the ciphertext as Base64 text; key bytes and content are
 * both taken as UTF-8.
 */
package com.talnevel.xs.siliaonew.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the key as its own IV, Base64 text out.
 */
public class AESCipher {

    public static String aesEncryptString(String content, String key) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        // The same bytes also serve as the CBC IV, which must be 16 bytes, so only a key whose
        // UTF-8 form is exactly 16 bytes passes init; other lengths throw InvalidKeyException or
        // InvalidAlgorithmParameterException.
        byte[] keyBytes = key.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        // NO_WRAP keeps the Base64 on one line; with PKCS5 padding, 5 bytes of content fill one
        // 16-byte block, which encodes to 24 characters.
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
