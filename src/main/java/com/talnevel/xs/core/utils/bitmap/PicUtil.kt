/*
 * Moves images between Bitmap, JPEG bytes, Base64 text, a View snapshot and a file in the public
 * Pictures folder.
 */
package com.talnevel.xs.core.utils.bitmap

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.util.Base64
import android.view.View
import com.talnevel.utilslib.tools.UImageUtils
import java.io.ByteArrayOutputStream
import java.io.File

object PicUtil {

    fun Bitmap2Bytes(bitmap: Bitmap): ByteArray {
        val out = ByteArrayOutputStream()
        // Encodes as JPEG at quality 100, which keeps the most detail but drops any transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        return out.toByteArray()
    }

    /**
     * 可带 "data:image/...;base64," 前缀
     */
    fun base64ToBitmap(base64: String): Bitmap? =
        BitmapUtil.bytes2Bimap(Base64.decode(base64.substringAfter("base64,"), Base64.DEFAULT))

    /**
     * 把 View 当前的样子画成 Bitmap
     */
    fun convertViewToBitmap(view: View): Bitmap {
        // The view must already be laid out: with a width or height of 0, createBitmap throws.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * 保存到系统相册目录并通知图库，返回文件路径，失败返回 ""
     */
    fun saveImageToGallery1(context: Context, bitmap: Bitmap): String {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // The file name is the current time in milliseconds with a .jpg extension.
        val file = File(dir, "${System.currentTimeMillis()}.jpg")
        if (!UImageUtils.save(bitmap, file.absolutePath, Bitmap.CompressFormat.JPEG)) return ""
        // The scanner broadcast lets the gallery index the new file right away.
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
        return file.absolutePath
    }
}
