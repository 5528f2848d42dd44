/*
 * Shows the page named by the "url" intent extra in the base web activity and exposes
 * AndroidInterface to page scripts as "android". A handler bound to the constructing thread's
 * looper forwards a payment result to the page, and finishActivity lets other code close the
 * screen.
 */
package com.talnevel.xs.core.ui.webview

import android.os.Handler
import android.os.Message

import com.talnevel.xs.core.base.BaseWebActivity
import com.talnevel.xs.core.utils.KLog

class CommonWebActivity : BaseWebActivity() {
    val SDK_PAY_FLAG = 1

    companion object {
        //URL页面地址
        const val KEY_COMMON_URL = "url"

        const val TAG = "CommonWebActivity"
    }

    var resultStatus: String? = null
    private var pageUrl: String? = ""
    private var base64: String = ""

    override fun initView() {
        super.initView()
        if (agentWeb != null) {
            agentWeb?.jsInterfaceHolder?.addJavaObject("android", AndroidInterface(this))
        }
    }

    fun finishActivity() {
        this.finish()
    }


    /**重写 url 为新地址**/
    override fun getUrl(): String {
        // Yields "" when the intent or the extra is absent.
        pageUrl = intent?.getStringExtra(KEY_COMMON_URL)
        KLog.d(TAG, "[initBundleData] pageUrl = $pageUrl")
        return pageUrl ?: ""
    }

    override fun onDestroy() {
        // Queued messages are removed before teardown so none runs after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        agentWeb?.clearWebCache()
        super.onDestroy()
    }

    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                val map = msg.obj as MutableMap<String, String>
                resultStatus = map.get("resultStatus")
                KLog.d(TAG, "resultStatus=${resultStatus}")
                agentWeb?.jsAccessEntrace?.quickCallJs("getAndroidResults")
            }
        }
    }
}
