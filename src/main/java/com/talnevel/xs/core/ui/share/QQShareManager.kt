// Stand-in for the QQ open SDK share (com.tencent.tauth), which cannot be had here: it records
// the request and shares nothing.
package com.talnevel.xs.core.ui.share

import android.app.Activity
import com.talnevel.xs.core.utils.KLog

/**
 * QQ分享
 */
class QQShareManager(private val activity: Activity?, private val appId: String?) {

    fun shareImage(imagePath: String, url: String?, title: String, summary: String, platform: SharePlatform, listener: Any?) {
        KLog.d("QQShareManager", "share $imagePath to $platform (appId $appId) from ${activity?.localClassName}")
    }
}
