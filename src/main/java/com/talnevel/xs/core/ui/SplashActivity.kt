/*
 * Launch screen that starts an app version check, waits for a network connection, and shows the
 * privacy consent dialog until it has been accepted once. It then routes by the stored token: to
 * the guide or login screen, a token refresh, or IM setup. When offline, it registers a Wi-Fi
 * state receiver, and isRegister tracks that registration. The receiver, handle and onDestroy each
 * test the flag, so the receiver is unregistered at most once and the launch flow runs once when
 * the connection returns.
 */
package com.talnevel.xs.core.ui

import android.arch.lifecycle.ViewModelProvider
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.widget.Button
import android.widget.TextView

import com.talnevel.utilslib.tools.UNetworkUtils
import com.talnevel.xs.R
import com.talnevel.xs.core.UenApp
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.CheckAppRequest
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.data.SpHelper
import com.talnevel.xs.core.ui.login.LoginActivity
import com.talnevel.xs.core.ui.login.LoginViewModel
import com.talnevel.xs.core.ui.webview.CommonWebActivity
import com.talnevel.xs.core.ui.webview.H5UrlRouter
import com.talnevel.xs.core.ui.webview.Url
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.isBlank
import com.talnevel.xs.core.utils.ext.showLoadingDialog
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.widget.dialog.CommonDialog

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.apache.http.conn.ssl.SSLSocketFactory
import org.jetbrains.anko.startActivity

class SplashActivity : UenBaseActivity() {

    private lateinit var viewModel: LoginViewModel

    /**
     * True only while receiver is registered with this activity.
     */
    private var isRegister = false

    /**
     * 网络变化监听器
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (UNetworkUtils.isConnected(UenApp.getApplication())) {
                // Ignores broadcasts that arrive after the receiver has already been removed.
                if (!isRegister) {
                    return
                }
                unregisterReceiver(this)
                isRegister = false
                // A default of true means consent has not yet been given. The yes button stores
                // false.
                if (SpHelper.getBoolean("privacy_agreement", true)) {
                    privacyDialog()
                } else {
                    handle()
                }
            }
        }
    }

    override fun initView() {

        //Https 连接使用浏览器兼容的主机名校验
        val sslSocketFactory = SSLSocketFactory.getSocketFactory()
        // Applies the browser-compatible hostname verifier to the shared Apache HttpClient SSL
        // socket factory returned by getSocketFactory.
        sslSocketFactory.hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER

        // The factory's create builds a fresh instance that is not stored in the activity's
        // ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(LoginViewModel::class.java)

        hideTitle()

        // The callback is empty, so this screen ignores the result of the version check.
        viewModel.getCheckStatus(CheckAppRequest(AppConfig.clientVersion, "1"),{

        })

        if (UNetworkUtils.isConnected(UenApp.getApplication())) {
            if (SpHelper.getBoolean("privacy_agreement", true)) {
                privacyDialog()
            } else {
                handle()
            }
        } else {
            showToast("暂无网络，请连接网络")
            // Only Wi-Fi network state changes wake the receiver.
            val intent = IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            registerReceiver(receiver, intent)
            isRegister = true
        }

        setSwipeBackEnable(false)

        val data = intent.data
        KLog.i("TAG", "host = ${data?.host} path = ${data?.path}")
    }

    /**
     * 登陆操作
     */
    fun handle() {
        // Runs in GlobalScope, so the coroutine is not tied to this activity's lifecycle.
        GlobalScope.launch {
            if (AppConfig.accessToken.isBlank()) {
                // The guide is shown as long as guide_flag is missing or true.
                if (SpHelper.getBoolean("guide_flag", true)) {
                    startActivity<GuideActivity>()
                } else {
                    startActivity<LoginActivity>()
                }
                finish()
            } else {
                val overdue = SpHelper.getLong("overdue_time", 0L)
                // overdue_time is compared in seconds, and a refresh starts once the current time
                // is within 60 s of expiry. Example: with overdue = 1000 and now = 950 s, 890 >
                // 1000 is false, so IM setup starts. At now = 1070, 1010 > 1000 is true, so the
                // token is refreshed. A missing value (0) always refreshes.
                if ((System.currentTimeMillis() / 1000 - 60) > overdue) {
                    viewModel.refreshToken(this@SplashActivity)
                } else {
                    showLoadingDialog()
                    viewModel.readyIM(this@SplashActivity)
                }
            }
        }
    }

    override fun bindLayout(): Int = R.layout.activity_splash

    override fun onDestroy() {
        super.onDestroy()
        // Skips unregistering if the receiver already removed itself, since unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        if (isRegister) {
            unregisterReceiver(receiver)
        }
    }

    /**
     * 隐私协议
     */
    fun privacyDialog() {
        CommonDialog(
            this@SplashActivity,
            R.style.UenCommonDialog,
            R.layout.dialog_privacy_policy,
            false
        ).handle { dialog, view ->
            (view.findViewById(R.id.tv_privacy_agreement) as TextView).click {
                startActivity<CommonWebActivity>(
                    "url" to H5UrlRouter.url(Url.USERSERVICEPRIVAC),
                    "show_title_bar" to true,
                    "SHOW_TITLE_CONTENT" to "新闪用户隐私政策"
                )
            }
            (view.findViewById(R.id.tv_service_agreement) as TextView).click {
                startActivity<CommonWebActivity>(
                    "url" to H5UrlRouter.url(Url.USERSERVICEAGREEMENT),
                    "show_title_bar" to true,
                    "SHOW_TITLE_CONTENT" to "账号注册及服务协议"
                )
            }
            (view.findViewById(R.id.btn_no) as Button).click {
                // Declining closes the app screen without saving consent, so the dialog appears
                // again on the next launch.
                dialog.dismiss()
                finish()
            }
            (view.findViewById(R.id.btn_yes) as Button).click {
                dialog.dismiss()
                // Saving false makes later launches skip this dialog and go straight to handle.
                SpHelper.saveValue("privacy_agreement", false)
                handle()
            }
        }.show()
        // Runs as soon as the dialog is shown, before the user picks either button.
        SpHelper.saveValue("voice_switch", false)
    }
}
