/*
 * Hosts a web page in the base web activity, with debug controls on top. The first page comes from
 * the "url" intent extra. A text field, prefilled with the H5 base address, lets a tester load any
 * typed URL, and a second button opens a page bundled in the app's assets. Page scripts reach
 * AndroidInterface under the name "android", and a handler bound to the constructing thread's
 * looper passes a payment result back to the page.
 */
package com.talnevel.xs.core.ui.webview

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout

import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseWebActivity
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.ext.click

class CommonTestWebActivity:BaseWebActivity() {
    val SDK_PAY_FLAG = 1

    companion object {
        //URL页面地址
        const val KEY_COMMON_URL = "url"

        const val TAG = "CommonWebActivity"
    }

    var resultStatus:String?=null
    private var pageUrl:String? = ""
    private var base64:String = ""

    override fun initView() {
        super.initView()
        val rlWeb = findViewById<RelativeLayout>(R.id.rl_web)
        rlWeb.visibility = View.VISIBLE

        if (agentWeb != null){
            // Registered under "android", which is the name page scripts must use to call it.
            agentWeb?.jsInterfaceHolder?.addJavaObject("android",AndroidInterface(this))
        }
        val etWeb = findViewById<EditText>(R.id.et_web)
        etWeb.setText(AppConfig.BASE_URL_H5 + "/ccc.html")
        val btnWeb = findViewById<Button>(R.id.btn_web)
        val etBtn2 = findViewById<Button>(R.id.btn2_web)
        btnWeb.click {
            val url = findViewById<EditText>(R.id.et_web).text.toString()
            loadUrl(url)

        }

        etBtn2.click{
            loadUrl("file:///android_asset/demo.html")
        }
    }

    /**重写 url 为新地址**/
    override fun getUrl(): String {
        pageUrl = intent?.getStringExtra(KEY_COMMON_URL)
        KLog.d(TAG, "[initBundleData] pageUrl = $pageUrl")
        // A missing intent or a missing extra yields "" rather than null.
        return pageUrl ?: ""
    }

    override fun onDestroy() {
        // Queued messages are removed first, so no pending result calls into the page once
        // teardown begins.
        handler.removeCallbacksAndMessages(null)
        agentWeb?.clearWebCache()
        super.onDestroy()
    }

    private val handler = object :Handler(){
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG){
                // Only the "resultStatus" key of the map is kept. After that, the page's
                // getAndroidResults function is called with no arguments.
                val map = msg.obj as  MutableMap<String,String>
                resultStatus = map.get("resultStatus")
                KLog.d(TAG, "resultStatus=${resultStatus}")
                agentWeb?.jsAccessEntrace?.quickCallJs("getAndroidResults")
            }
        }
    }
}
