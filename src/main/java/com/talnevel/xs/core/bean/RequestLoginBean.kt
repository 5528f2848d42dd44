/*
 * Carries login credentials; device, macAddr and t get their defaults at each construction, so t
 * is that instance's creation time in epoch milliseconds.
 */
package com.talnevel.xs.core.bean

import com.talnevel.xs.core.UenApp
import com.talnevel.xs.core.utils.DeviceUtils

data class RequestLoginBean(
    val username: String,
    val password: String,
    val code: String,
    val device: String = "1", // 登录设备 写死android 1
    val macAddr: String = DeviceUtils.getAndroidID(UenApp.application),
    val t: String = System.currentTimeMillis().toString()
)
