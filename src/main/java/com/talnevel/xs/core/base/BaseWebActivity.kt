/*
 * Hosts one web page in an AgentWeb view, and each subclass supplies the page's URL through
 * getUrl. initView reads the title extras, builds the AgentWeb instance with the client objects
 * declared below, and loads the URL. The same agentWeb is then used by loadUrl, reload, cache
 * clearing, key handling and the lifecycle overrides, and all of them do nothing while it is null.
 * Requests for three known font files are answered from the app's assets instead of the network,
 * and file downloads are handed to an outside app.
 */
package com.talnevel.xs.core.base

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.DownloadListener
import android.webkit.MimeTypeMap
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.talnevel.xs.R
import com.talnevel.xs.core.ui.webview.H5UrlRouter
import com.talnevel.xs.core.ui.webview.Url
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.widget.WebLayout

import java.util.HashMap

import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.appcompat

abstract class BaseWebActivity : UenBaseActivity() {


    /**
     * Set only in initView; every other member reaches it through safe calls.
     */
    protected var agentWeb: AgentWeb? = null
    /**
     * Nullable: if the activity has no intent this becomes null, and then the page title from
     * onReceivedTitle is never applied either.
     */
    protected var showTitleBar: Boolean? = false
    protected var showTitleContent = ""

    companion object {
        const val HANSANS_MEDIUM_OTF = "SourceHanSansCN-Medium.otf"
        const val HANSANS_Regular_OTF = "SourceHanSansCN-Regular.otf"
        const val KEY_SHOW_TITLE_BAR = "show_title_bar"
        const val KEY_SHOW_TITLE_CONTENT = "SHOW_TITLE_CONTENT"
        const val ROBOTO_MEDIUM_TTF = "Roboto-Medium.ttf"
        const val TAG = "BaseWebActivity"
    }

    /**
     * Supplies the address that initView loads once.
     */
    abstract fun getUrl(): String

    //将要过滤的资源
    private val filterSource = arrayOf(ROBOTO_MEDIUM_TTF, HANSANS_MEDIUM_OTF, HANSANS_Regular_OTF)

    override fun initView() {
        KLog.d("url---${getUrl()} --- ${H5UrlRouter.url(Url.INVITATION)}")
        // Missing extras default to a hidden title bar and an empty title.
        showTitleBar = intent?.getBooleanExtra(KEY_SHOW_TITLE_BAR, false)
        showTitleContent = intent?.getStringExtra(KEY_SHOW_TITLE_CONTENT) ?: ""
        if (showTitleBar == true) {
            setTitleText(showTitleContent)
        } else {
            hideTitle()
        }
        // Fills llContainer in both directions, draws a progress indicator of height 1 in the
        // cDE252B colour, and wires in the webViewClient and webChromeClient fields declared
        // further down.
        agentWeb =
            AgentWeb.with(this)
                .setAgentWebParent(findViewById<LinearLayout>(R.id.llContainer), LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(
                    resources.getColor(R.color.cDE252B),
                    1
                )
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(WebLayout(this))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(getUrl())
        // Appends a fixed token to the WebView's existing user-agent string and keeps the default
        // part.
        agentWeb?.webCreator?.webView?.settings?.userAgentString = agentWeb?.webCreator?.webView?.settings?.userAgentString + " xinshanpay"
        agentWeb?.webCreator?.webView?.setDownloadListener(object : DownloadListener{
            // Opens the download URL in whatever app handles browsable VIEW intents; if there is
            // none, the error is only logged and nothing is downloaded.
            override fun onDownloadStart(downloadUrl: String?, userAgent: String?, contentDisposition: String?, mimeType: String?, contentLength: Long) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.data = Uri.parse(downloadUrl)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Goes through AgentWeb's loader and does nothing before initView has run.
     */
    fun loadUrl(url: String) {
        agentWeb?.urlLoader?.loadUrl(url)
    }

    fun reload() {
        agentWeb?.urlLoader?.reload()
    }

    /**
     * Returns a response streamed from assets/fonts, named after the URI's last path segment, or
     * null when that asset cannot be opened, which lets the WebView load the resource normally.
     * For example, /static/Roboto-Medium.ttf opens fonts/Roboto-Medium.ttf and looks up the MIME
     * type for "ttf".
     */
    private fun checkLocalWebResourceResponse(uri: Uri): WebResourceResponse? {
        var webResourceResponse: WebResourceResponse? = null
        var path = uri.path
        // Drops the leading slash; path is used only for logging and for the extension.
        if (!TextUtils.isEmpty(path)) {
            path = path!!.substring(1)
        }
        try {
            val lastPath = uri.path?.split("/")?.last() ?: ""
            //读取本地资源
            val inputStream = assets.open("fonts/$lastPath")
            //获取文件的MIME类型
            if (inputStream != null) {
                KLog.d(TAG, path)
                // Everything after the last dot counts as the extension; a path with no dot gives
                // lastIndexOf of -1, so the whole path is passed.
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    path!!.substring(path.lastIndexOf(".") + 1)
                )
                // These CORS headers let pages from any origin read the font.
                val map = HashMap<String, String>()
                map["Access-Control-Allow-Origin"] = "*"
                map["Access-Control-Allow-Headers"] = "Content-Type"
                // Status 200 with reason "ok" and an empty encoding string.
                webResourceResponse =
                    WebResourceResponse(mimeType, "", 200, "ok", map, inputStream)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return webResourceResponse
    }

    /**
     * Asks for confirmation and finishes the activity only on the positive button; the negative
     * button just closes the dialog.
     */
    private fun showDialog() {

        alert(appcompat, "您确定要关闭该页面吗?", "提示") {
            positiveButton("确定") {
                finish()
            }
            negativeButton("取消") {}
        }.show()
    }

    /**
     * Passing true clears the disk-cached files as well as the memory cache.
     */
    fun clearWebViewCache() {
        agentWeb?.webCreator?.webView?.clearCache(true)
        KLog.e(TAG, "webView has clear last cache.")
    }

    private val webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            KLog.d(TAG, "BaseWebActivity onPageStarted: $url ")
        }

        // Cancels the load on every SSL error, so a page with a certificate problem is never
        // shown.
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            handler?.cancel()
        }

        // Runs for every resource request. Only requests whose last path segment exactly matches
        // an entry in filterSource are served locally; a URL ending in Roboto-Medium.ttf?v=2 still
        // matches, because the query is not part of the path.
        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            val url = request?.url.toString()
            val parse = Uri.parse(url)
            val path = parse.path?.split("/")?.last() ?: ""
            KLog.d(TAG, " url: $url path：$path")
            // If the asset is missing, checkLocalWebResourceResponse returns null and the WebView
            // fetches the original URL.
            return if (filterSource.contains(path)) {
                checkLocalWebResourceResponse(parse)
            } else {
                super.shouldInterceptRequest(view, request)
            }
        }
    }

    private val webChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {

        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // The page title replaces the bar text only when KEY_SHOW_TITLE_BAR was false; a title
            // passed in explicitly stays fixed.
            if (showTitleBar == false) {
                setTitleText(title)
            }
        }
    }

    /**
     * AgentWeb gets the first chance to consume the key, and only keys it leaves unconsumed reach
     * the activity's default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (agentWeb?.handleKeyEvent(keyCode, event) == true) {
            true
        } else super.onKeyDown(keyCode, event)

    }

    /**
     * The web view is paused before the activity's own pause, and resumed before the activity's
     * own resume.
     */
    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()

    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        KLog.i(
            TAG, "onResult:" + requestCode + " onResult:" + resultCode
        )
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The web view teardown runs after the base class's onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        //页面销毁的时候，销毁agentWeb
        agentWeb?.webLifeCycle?.onDestroy()
    }

    /**
     * This layout must contain llContainer, which initView uses as the web view's parent.
     */
    override fun bindLayout(): Int {
        return R.layout.webview_activity_base
    }
}
