/*
 * Converts, compresses, rotates and scales Bitmaps. A null input returns null, and zoomImage also
 * returns the input unchanged for a non-positive size.
 */
package com.talnevel.xs.core.utils.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import java.io.ByteArrayOutputStream

object BitmapUtil {

    fun bytes2Bimap(bytes: ByteArray?): Bitmap? =
        if (bytes == null || bytes.isEmpty()) null else BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

    /**
     * 按 JPEG 质量逐步压缩到 100KB 以内（最低质量 10）
     */
    fun compressImage(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return null
        val out = ByteArrayOutputStream()
        var quality = 100
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        // Quality goes 100, 90 and so on down to 10. The loop stops at the first result within 100
        // KB or at quality 10, so the output can still exceed 100 KB.
        while (out.size() > 100 * 1024 && quality > 10) {
            out.reset()
            quality -= 10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        }
        // Returns a newly decoded Bitmap from the JPEG bytes, so any transparency is lost and
        // compression artefacts become part of the pixels.
        return bytes2Bimap(out.toByteArray())
    }

    /**
     * 旋转 degrees 度（正数为顺时针）
     */
    fun rotate(bitmap: Bitmap?, degrees: Int): Bitmap? {
        if (bitmap == null) return null
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        // filter=true smooths the rotated pixels. The result is sized to the rotated bounds, so 90
        // degrees swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * 缩放到 newWidth x newHeight
     */
    fun zoomImage(bitmap: Bitmap?, newWidth: Int, newHeight: Int): Bitmap? {
        if (bitmap == null || newWidth <= 0 || newHeight <= 0) return bitmap
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
    }
}
