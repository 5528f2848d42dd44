/*
 * Runs as the callback that AmountClick gives to isPayPwd. With GPS on, it asks the activity for
 * the location; otherwise it only shows a toast.
 */
package com.talnevel.xs.core.ui.code

import com.talnevel.xs.core.utils.ext.showToast
import com.yuyh.library.utils.network.NetworkUtils

class LocationCheck(v: AmountClick) : () -> Unit {

    private val content: AmountClick

    init {
        content = v
    }

    override fun invoke() {
        if (NetworkUtils.isGpsEnabled()) {
            content.activity.getLocation()
        } else {
            showToast("您需要开启位置信息，方可使用新闪支付!")
        }
    }

}
