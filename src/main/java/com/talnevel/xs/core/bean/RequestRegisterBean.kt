/*
 * Holds the registration input, with every field nullable; macAddr defaults to the device's
 * Android ID, read from the application context.
 */
package com.talnevel.xs.core.bean

import com.talnevel.xs.core.UenApp
import com.talnevel.xs.core.utils.DeviceUtils

data class RequestRegisterBean (
        val mobile : String?,
        val pwd: String?,
        val validateNum: String?,
        val headUrl: String?,
        val nickName:String?,
        val macAddr:String = DeviceUtils.getAndroidID(UenApp.application)
)
