/*
 * Supplies a device identifier, preferring the system ANDROID_ID and otherwise falling back to a
 * random UUID kept in a file on external storage. getAndroidID tries the stored UUID before
 * creating one, so once saveDeviceUUID has written the file, later fallbacks return that same
 * value. The file holds the UUID Base64-encoded, and getDeviceUUID decodes it on read.
 */
package com.talnevel.xs.core.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.util.UUID

/**
 * 获取设备唯一识别码
 */
@SuppressLint("HardwareIds")
object DeviceUtils {

    const val TAG = "DeviceUtils"
    /**
     * Both reading and writing build the same path by appending these to the external storage
     * root, so the two must stay in step.
     */
    const val DIR_NAME = "/uen_system"
    const val FILE_NAME = "/device.json"


    /**
     * 获取device id
     * @return device id
     */
    @JvmStatic
    public fun getAndroidID(context: Context): String {
        val androidId =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        KLog.i(TAG, "getAndroidID: $androidId")
        // TextUtils.isEmpty covers both a null and an empty ANDROID_ID.
        return if (TextUtils.isEmpty(androidId)) {
            var androidID = getDeviceUUID()
            if (TextUtils.isEmpty(androidID)) {
                androidID = saveDeviceUUID()
            }
            androidID
        } else {
            androidId
        }
    }


    /**
     * 生成设备唯一识别码
     * @return device id
     */
    @JvmStatic
    fun saveDeviceUUID(): String {
        val uuid = UUID.randomUUID().toString()

        // A failure to write is only logged. The fresh UUID is still returned but not persisted,
        // so a later fallback generates a different one.
        try {
            val path = Environment.getExternalStorageDirectory().toString() + DIR_NAME
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir.absolutePath + FILE_NAME)
            if (!file.exists()) {
                file.createNewFile()
            }
            val writer = FileWriter(file.absoluteFile)
            writer.flush()
            writer.write(Base64.encodeToString(uuid.toByteArray(), Base64.DEFAULT))
            writer.close()
        } catch (e: IOException) {
            KLog.i(TAG, "getDeviceUUID: ${e.message}")
            e.printStackTrace()
        }
        KLog.i(TAG, "saveDeviceUUID: $uuid")
        return uuid
    }

    /**
     * 获取已经储存的设备唯一识别码
     * @return device id
     */
    fun getDeviceUUID(): String {
        // A missing file, an empty file or an I/O error each yield an empty string, which
        // getAndroidID takes as the signal to create and save a new UUID.
        try {
            val path = Environment.getExternalStorageDirectory().toString() + DIR_NAME + FILE_NAME
            val file = File(path)
            if (!file.exists()) {
                return ""
            }
            FileReader(file.absolutePath).use { reader ->
            val words = CharArray(1024)
            if (reader.read(words) != -1) {
                val uuid =
                    String(Base64.decode(String(words).toByteArray(), Base64.DEFAULT))
                KLog.i(TAG, "getDeviceUUID: $uuid")
                return uuid
            }
            }
        } catch (e: FileNotFoundException) {
            KLog.i(TAG, "getDeviceUUID: ${e.message}")
            e.printStackTrace()
        } catch (e: IOException) {
            KLog.i(TAG, "getDeviceUUID: ${e.message}")
            e.printStackTrace()
        }
        return ""
    }
}
