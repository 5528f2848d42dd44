/*
 * Applies the same GPS gate as LocationCheck but reaches the activity through PayPwdCheck. Without
 * GPS, no location request is made and a toast is shown instead.
 */
package com.talnevel.xs.core.ui.code

import com.talnevel.xs.core.utils.ext.showToast
import com.yuyh.library.utils.network.NetworkUtils

class LocationCheckRetry(v: PayPwdCheck) : () -> Unit {

    private val content: PayPwdCheck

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
