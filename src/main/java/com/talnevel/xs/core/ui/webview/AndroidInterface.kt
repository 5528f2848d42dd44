/*
 * Bridges JavaScript in a web view to native app features. Page scripts can read config values,
 * open native screens, start payment and pay-password dialogs, save or share images, and dial a
 * number. Each instance serves either a HomeWebFragment or a BaseWebActivity, so most actions call
 * both nullable hosts and the unset one does nothing. The constructor registers the object on the
 * EventBus, and it unregisters when the host is destroyed. A WebEvent with code 0 is forwarded to
 * the JavaScript function named by the callback stored in the most recent jumpToCashier or
 * checkPayPassword call.
 */
package com.talnevel.xs.core.ui.webview

import android.Manifest
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.graphics.Bitmap
import android.webkit.JavascriptInterface

import com.google.gson.Gson
import com.talnevel.utilslib.tools.UFileUtil
import com.talnevel.utilslib.tools.UImageUtils
import com.talnevel.xs.R
import com.talnevel.xs.core.UenApp
import com.talnevel.xs.core.base.BaseWebActivity
import com.talnevel.xs.core.bean.ScanCodeResponse
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.eventbus.WebEvent
import com.talnevel.xs.core.ui.MainCoreActivity
import com.talnevel.xs.core.ui.business.BusinessActivity
import com.talnevel.xs.core.ui.card.BankCardInformationActivity
import com.talnevel.xs.core.ui.code.H5PayDialogActivity
import com.talnevel.xs.core.ui.main.HomeWebFragment
import com.talnevel.xs.core.ui.password.PwdDialogActivity
import com.talnevel.xs.core.ui.share.QQShareManager
import com.talnevel.xs.core.ui.share.SharePlatform
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.bitmap.PicUtil
import com.talnevel.xs.core.utils.ext.callCustomerService
import com.talnevel.xs.core.utils.ext.isAuth
import com.talnevel.xs.core.utils.ext.isPayPwd
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.siliaonew.app.App
import com.yuyh.library.utils.Utils

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread
import org.json.JSONObject

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class AndroidInterface : EasyPermissions.PermissionCallbacks {

    val TAG = "AndroidInterface"

    private val gson = Gson()
    /**
     * Name of the window function that WebEvent code 0 calls. It is replaced only when a request
     * carries a "callback" key, so a request without one reuses the previous name.
     */
    private var callBack : String = ""


    companion object {
        /**
         * Request code for the write-storage permission requests made by sharePhotoQQ and
         * saveImage.
         */
        const val RC_STORAGE = 1000
        /**
         * Request code given to the app-settings dialog that onPermissionsDenied shows.
         */
        const val RC_CAMERA_SETTINGS = 1002
    }

    /**
     * Only one of activity and fragment is set, depending on the constructor used; the other stays
     * null for the object's whole life.
     */
    private var activity: BaseWebActivity? = null
    private var fragment: HomeWebFragment? = null

    /**
     * Ties unregistration to the fragment's view lifecycle rather than the fragment's own
     * lifecycle.
     */
    constructor(fragment: HomeWebFragment) {
        this.fragment = fragment

        EventBus.getDefault().register(this)

        // Unregister from the event bus once the hosting fragment's view is destroyed
        unregisterOnDestroy(fragment.viewLifecycleOwner.lifecycle)
    }

    constructor(activity: BaseWebActivity) {
        this.activity = activity

        EventBus.getDefault().register(this)

        // Unregister from the event bus once the hosting activity is destroyed
        unregisterOnDestroy(activity.lifecycle)
    }

    /**
     * Inside the anonymous observer, a plain "this" would be the observer itself, so the qualified
     * this@AndroidInterface is needed to unregister the bridge.
     */
    private fun unregisterOnDestroy(lifecycle: Lifecycle) = lifecycle.addObserver(object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun unregister() = EventBus.getDefault().unregister(this@AndroidInterface)
    })

    @JavascriptInterface
    fun finishActivity(){
        // Only an activity host is closed; with a fragment host this call has no effect.
        activity?.finish()
    }

    @JavascriptInterface
    fun goBack(){
      activity?.finish()
    }


    @JavascriptInterface
    fun saveImageToGallery(base64: String){
        saveImage(base64)
    }

    @JavascriptInterface
    @AfterPermissionGranted(RC_STORAGE)
    fun sharePhotoQQ(base: String){
        KLog.a(TAG, base)
        // If permission is missing, it is requested only when an activity host exists. With a
        // fragment host the call returns without doing anything.
        if (EasyPermissions.hasPermissions(App.getInstance() as Context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The argument is JSON whose "src" field holds the base64 image. Invalid JSON or a
            // missing "src" key throws JSONException back out of the bridge call.
            val bitmap = PicUtil.base64ToBitmap(JSONObject(base).get("src").toString())
            val cache = UFileUtil.getAppExternalDirectory(App.getInstance() as Context) + File.separator + "share"
            // Every share writes to the same file, share/share.jpg under the app's external
            // directory, so each share overwrites the last image.
            val path = "$cache${File.separator}share.jpg"
            // The QQ share starts only if writing the JPEG succeeded.
            if (UImageUtils.save(bitmap, path, (Bitmap.CompressFormat.JPEG)))
               QQShareManager(activity, activity?.getString(R.string.qq_app_id)).shareImage(path, null,"", "", SharePlatform.QQ, null)
        } else {
            activity?.let { EasyPermissions.requestPermissions(it, it.getString(R.string.rationale_write_storage), RC_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE) }
        }
    }

    @JavascriptInterface
    fun getAppKey(): String{
        return AppConfig.appKey
    }

    @JavascriptInterface
    fun getAppToken(): String{
        return AppConfig.accessToken
    }

    @JavascriptInterface
    fun getAppTokenJson(): String{
        // Wraps the access token in the standard WebBaseBean envelope, with the token under data.
        return gson.toJson(WebBaseBean(data = WebTokenBean(token = AppConfig.accessToken)))
    }

    @JavascriptInterface
    fun getUserName(): String{
        return AppConfig.userPhone
    }

    @JavascriptInterface
    fun clearWebViewCache() {
        activity?.clearWebViewCache()
        fragment?.clearWebViewCache()
    }

    @JavascriptInterface
    fun getUserInfo(): String {

        return gson.toJson(WebBaseBean(data = WebUserInfo(AppConfig.userId, AppConfig.userName, AppConfig.userPhone)))
    }

    @JavascriptInterface
    fun getClientInfo(): String {

        // clientType is always "Android"; uuid comes from Utils.getUDID on the application
        // context.
        return gson.toJson(WebBaseBean(data = WebClientInfo(clientVersion = AppConfig.clientVersion, clientType = "Android", clientName = AppConfig.clientName, uuid = Utils.getUDID(UenApp.getApplication()))))
    }

    @JavascriptInterface
    fun getLocationInfo(): String {

        return ""
    }


    @JavascriptInterface
    fun hideBottom(str: String){

        // toBoolean gives true only for the text "true" in any case. For example, {"hidden":true}
        // hides the navigator, while {"hidden":1} becomes "1" and gives false.
        val hide = JSONObject(str).get("hidden").toString().toBoolean()

        // With an activity host, fragment?.activity is null and the cast throws. The catch
        // swallows that, as well as the case of a host that is not a MainCoreActivity.
        try {
            (fragment?.activity as MainCoreActivity).hideNavigator(hide)
        }catch (e: Exception){
        }
    }

    @JavascriptInterface
    fun jumpToCashier(str: String){

        KLog.d("jumpToCashier", str)

        // All four keys are required; a missing key throws JSONException out of the bridge call.
        // Numbers are converted to text, so an amount of 12.5 becomes "12.5".
        val jsonObject = JSONObject(str)
        val amount = jsonObject.get("amount").toString()
        val orderId = jsonObject.get("orderId").toString()
        val tradeSrc = jsonObject.get("tradeSrc").toString()
        val qrcodeData = jsonObject.get("qrcodeData").toString()

        // The callback key is optional; when it is absent, the failure is only logged and callBack
        // keeps its earlier value.
        try {
            callBack = jsonObject.get("callback").toString()
        }catch (e: Exception){
            KLog.e("jumpToCashier", e.toString())
        }


        // The arguments are positional, and only amount, qrcodeData, orderId and tradeSrc are
        // filled; all other slots are null.
        val response = ScanCodeResponse(null, null, null, null, null, null, amount, null, qrcodeData, orderId, tradeSrc)

        activity?.startActivity<H5PayDialogActivity>("data" to response)

        fragment?.activity?.startActivity<H5PayDialogActivity>("data" to response)
    }


    @JavascriptInterface
    fun checkPayPassword(str: String){
        KLog.d("checkPayPassword", str)
        val jsonObject = JSONObject(str)
        try {
            callBack = jsonObject.get("callback").toString()
        }catch (e: Exception){
            KLog.e("checkPayPassword", e.toString())
        }
        // Bridge methods run off the main thread, so the isPayPwd check and the dialog launch are
        // posted to the UI thread.
        activity?.runOnUiThread {
            activity?.isPayPwd {
                activity?.startActivity<PwdDialogActivity>("type" to "h5")
            }
        }

        fragment?.activity?.runOnUiThread {
            fragment?.activity?.isPayPwd {
                fragment?.activity?.startActivity<PwdDialogActivity>("type" to "h5")
            }
        }

    }


    /**
     * MAIN thread mode is required because loadUrl and reload must run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(event: WebEvent) {

        KLog.d("onEventThread", event.data)
        // For code 0, event.data is inserted into the script as-is, so it must be a valid
        // JavaScript expression. For example, callBack "payDone" with data {"ok":1} loads
        // javascript:window.payDone({"ok":1}). Code 1 reloads only an activity host, and any other
        // code is ignored.
        when (event.code) {
            0 -> {
                activity?.loadUrl("javascript:window.${callBack}(${event.data})")
                fragment?.loadUrl("javascript:window.${callBack}(${event.data})")
            }
            1 -> {
                activity?.reload()
            }
        }
    }


    @JavascriptInterface
    fun jumpToNative(str: String): String {

        // The branches compare against string literals. JSONObject.get returns the stored type, so
        // a numeric id such as 1001 is an Integer and matches no branch; ids must be sent as
        // strings. Page indices map as 1001→0, 1005→1, 1003→2 and 1004→3.
        when(JSONObject(str).get("id")){
            "1001" -> {
                activity?.startActivity<MainCoreActivity>("page" to 0)
                fragment?.activity?.startActivity<MainCoreActivity>("page" to 0)
            }

            "1002", "2004" -> {
                activity?.startActivity<BusinessActivity>()
                fragment?.activity?.startActivity<BusinessActivity>()
            }

            "1003" -> {
                activity?.startActivity<MainCoreActivity>("page" to 2)
                fragment?.activity?.startActivity<MainCoreActivity>("page" to 2)

            }

            "1004" -> {
                activity?.startActivity<MainCoreActivity>("page" to 3)
                fragment?.activity?.startActivity<MainCoreActivity>("page" to 3)
            }

            "1005" -> {
                activity?.startActivity<MainCoreActivity>("page" to 1)
                fragment?.activity?.startActivity<MainCoreActivity>("page" to 1)
            }

            "2001" -> {
                // Opens the invitation page inside the current web view instead of starting a
                // native screen.
                activity?.loadUrl(H5UrlRouter.url(Url.INVITATION))
                fragment?.loadUrl(H5UrlRouter.url(Url.INVITATION))
            }

            "2002" -> {
                // Runs the isAuth check with an empty block, so only the check's own behaviour
                // takes effect.
                activity?.isAuth {  }
                fragment?.activity?.isAuth { }
            }

            "2003" -> {
                activity?.startActivity<BankCardInformationActivity>()
                fragment?.activity?.startActivity<BankCardInformationActivity>()
            }
        }

        // Always returns an empty string, whichever branch ran, including none.
        return ""
    }

    @JavascriptInterface
    fun dialPhone(jsonInfo: String) {
        KLog.d("dialPhone", jsonInfo)
        // The "phone" key is required; without it, JSONException is thrown before any dialing
        // starts.
        val phone = JSONObject(jsonInfo).get("phone").toString()
        activity?.runOnUiThread {
            activity?.callCustomerService(phone)
        }

        fragment?.activity?.runOnUiThread {
            fragment?.activity?.callCustomerService(phone)
        }
    }




    /**
     * Takes raw base64 text, unlike sharePhotoQQ, which expects JSON with a "src" field.
     */
    fun saveImage(base64: String) {

        if (EasyPermissions.hasPermissions(App.getInstance() as Context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            KLog.d("saveImage $base64")

            "正在保存图片...".showToast()
            // Decoding and saving run on a background thread, and the bitmap is recycled once
            // saved. A blank path, from either a failed decode or a failed save, leads to the
            // failure toast on the UI thread.
            doAsync {
                val bitmap = PicUtil.base64ToBitmap(base64)
                var path = ""
                if (bitmap != null)
                    path = PicUtil.saveImageToGallery1(App.getInstance() as Context, bitmap)
                if (bitmap != null && !bitmap.isRecycled)
                    bitmap.recycle()
                uiThread {
                   ( if (path.isNotBlank()) "图片保存成功" else "图片保存失败").showToast()
                }
            }

        } else {
            activity?.let { EasyPermissions.requestPermissions(it, it.getString(R.string.rationale_write_storage), RC_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE) }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    /**
     * Handles only an activity host. After a permanent denial it offers the app-settings dialog;
     * otherwise it shows the storage rationale as a toast.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        activity?.apply {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                AppSettingsDialog.Builder(this)
                    .setRationale(getString(R.string.rationale_write_storage))
                    .setTitle("温馨提示")
                    .setNegativeButton("取消")
                    .setPositiveButton("前往设置")
                    .setRequestCode(RC_CAMERA_SETTINGS)
                    .build()
                    .show()
            } else {
                getString(R.string.rationale_write_storage).showToast()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        activity?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing this as the callbacks lets EasyPermissions dispatch results to
        // onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
