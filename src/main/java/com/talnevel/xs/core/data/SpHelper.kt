package com.talnevel.xs.core.data

import android.content.Context
import android.content.SharedPreferences

import com.talnevel.xs.core.UenApp

/**
 * desc  : 偏好设置
 */
object SpHelper {
    /**
     * The file name is read only when prefs is first opened, so assigning name afterwards does not
     * reopen it.
     */
    private var name = "AppConfig"

    private val prefs: SharedPreferences by lazy {
        UenApp.Companion.application.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /**
     * The runtime type of default picks the getter, so it must match the stored type. For example,
     * after saveValue("k", 5L), getValue("k", 0) throws ClassCastException. Any other type throws
     * IllegalArgumentException.
     */
    fun getValue(key: String, default: Any): Any? {
        return when (default) {
            is Int -> prefs.getInt(key, default)
            is String -> prefs.getString(key, default)
            is Long -> prefs.getLong(key, default)
            is Float -> prefs.getFloat(key, default)
            is Boolean -> prefs.getBoolean(key, default)
            else -> {
                throw IllegalArgumentException("SharedPreferences type error")
            }
        }
    }

    /**
     * 获取 String
     *
     * @param key
     * @param default 默认值
     * @return
     */
    fun getString(key: String, default: String = ""): String {
        return getValue(key, default) as String
    }

    /**
     * 获取 Int
     *
     * @param key
     * @param default 默认值
     * @return
     */
    fun getInt(key: String, default: Int = 0): Int {
        return getValue(key, default) as Int
    }

    /**
     * 获取 Long
     *
     * @param key
     * @param default 默认值
     * @return
     */
    fun getLong(key: String, default: Long = 0): Long {
        return getValue(key, default) as Long
    }

    /**
     * 获取 Boolean
     *
     * @param key
     * @param default 默认值
     * @return
     */
    fun getBoolean(key: String, default: Boolean = false): Boolean  {
        return getValue(key, default) as Boolean
    }

    /**
     * 获取 Float
     *
     * @param key
     * @param default 默认值
     * @return
     */
    fun getFloat(key: String, default: Float = 0f): Float {
        return getValue(key, default) as Float
    }

    /**
     * 保存值
     *
     * @param key
     * @param any 要保存的值
     */
    fun saveValue(key: String, any: Any) {
        // Each write opens its own editor and uses apply(), which updates memory at once and
        // writes to disk later. A Kotlin Double such as 1.0 is not a Float and throws.
        return when (any) {
            is Long -> prefs.edit().putLong(key, any).apply()
            is Int -> prefs.edit().putInt(key, any).apply()
            is String -> prefs.edit().putString(key, any).apply()
            is Float -> prefs.edit().putFloat(key, any).apply()
            is Boolean -> prefs.edit().putBoolean(key, any).apply()
            else -> throw IllegalArgumentException("SharedPreferences 类型错误")
        }

    }

    /**
     * 清除
     *
     */
    fun clear() {
        // Removes every key in this preferences file.
        prefs.edit().clear().apply()
    }

    /**
     * 删除某项
     *
     * @param key
     */
    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

}
