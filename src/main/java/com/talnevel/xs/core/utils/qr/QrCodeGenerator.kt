package com.talnevel.xs.core.utils.qr

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.talnevel.xs.siliaonew.zxing.encode.EncodingHandler

/**
 * QR code bitmaps, optionally with a logo in the middle.
 */
object QrCodeGenerator {

    /** Null when the content cannot be encoded. */
    fun createQRCodeBitmap(content: String, width: Int, height: Int): Bitmap? = try {
        EncodingHandler.createCode(content, BarcodeFormat.QR_CODE, width, height)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /** Draws the logo over the centre fifth of the code, which the error correction still reads. */
    fun createCodeWithLogo(qrCode: Bitmap, logo: Bitmap): Bitmap {
        val result = qrCode.copy(Bitmap.Config.ARGB_8888, true)
        val size = minOf(result.width, result.height) / 5
        val left = (result.width - size) / 2
        val top = (result.height - size) / 2
        Canvas(result).drawBitmap(logo, null, Rect(left, top, left + size, top + size), null)
        return result
    }
}
