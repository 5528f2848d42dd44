package com.talnevel.xs.core.ui.card

import android.app.Activity
import com.talnevel.xs.core.base.BaseWebActivity

/**
 * Shows the union pay page ("unionpay_url") opened for the card "card_no". Leaving it reports
 * RESULT_OK, after which the payment goes on to quick pay.
 */
class OnlinePaymentActivity : BaseWebActivity() {

    override fun getUrl(): String = intent?.getStringExtra("unionpay_url") ?: ""

    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
    }
}
