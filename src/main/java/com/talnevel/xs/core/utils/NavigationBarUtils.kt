/*
 * Detects an on-screen navigation bar by comparing the display's usable size with its real size.
 */
package com.talnevel.xs.core.utils

import android.app.Activity
import android.graphics.Point

object NavigationBarUtils {

    /**
     * 屏幕实际尺寸大于可用尺寸时有虚拟导航栏
     */
    fun hasNavigationBar(activity: Activity): Boolean {
        val display = activity.windowManager.defaultDisplay
        val size = Point()
        val realSize = Point()
        display.getSize(size)
        display.getRealSize(realSize)
        // A difference in either dimension counts, so a bar on the side in landscape is detected
        // as well.
        return realSize.x != size.x || realSize.y != size.y
    }
}
