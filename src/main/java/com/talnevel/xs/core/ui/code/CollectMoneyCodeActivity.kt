/*
 * Shows a merchant's collection QR code, lets the user attach an amount and reason, saves the code
 * area as an image and lists recent payers. Every amount change goes through resetAmount, which
 * updates the labels and then calls request. The success callback of request draws the QR bitmap,
 * sets the Alipay and WeChat icons from the returned statuses and restarts a handler loop. That
 * loop fetches payment users into CollectMoneyAdapter about every ten seconds until onDestroy
 * clears it. The stored status strings decide what the pay-channel taps and savePicture do, and
 * they stay null until the first successful response.
 */
package com.talnevel.xs.core.ui.code

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.talnevel.utilslib.tools.UDensityUtils
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.CollectMoneyRequest
import com.talnevel.xs.core.ui.business.BusinessActivity
import com.talnevel.xs.core.ui.card.BankCardViewModel
import com.talnevel.xs.core.ui.webview.CommonWebActivity
import com.talnevel.xs.core.ui.webview.H5UrlRouter
import com.talnevel.xs.core.ui.webview.Url
import com.talnevel.xs.core.utils.AmountUtil
import com.talnevel.xs.core.utils.bitmap.PicUtil
import com.talnevel.xs.core.utils.ext.callCustomerService
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.utils.ext.setWindowBrightness
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.utils.ext.showToast
import com.yuyh.library.view.CustomToast
import kotlinx.android.synthetic.main.activity_collect_money_code.*

import java.lang.ref.WeakReference

import org.jetbrains.anko.startActivityForResult

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class CollectMoneyCodeActivity : UenBaseActivity(), EasyPermissions.PermissionCallbacks {

    private lateinit var viewModel: CodeViewModel

    private lateinit var cardModel: BankCardViewModel

    /**
     * Set only on a successful code response; while it is null, the Alipay tap and savePicture's
     * icon handling do nothing.
     */
    private var alipayOpenStatus: String? = null

    /**
     * Both "1" and "3" count as showing the WeChat warning icon, here and in savePicture.
     */
    private var weixinOpenStatus: String? = null

    private val adapter: CollectMoneyAdapter = CollectMoneyAdapter()

    /**
     * Holds the activity only through a WeakReference, so delayed poll messages do not keep a
     * finished activity reachable.
     */
    private val mHandler: MyHandler by lazy { MyHandler(WeakReference(this)) }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun initView() {
        ImmersionBar.with(this).statusBarColor(R.color.cF3B80C).autoDarkModeEnable(true).init()
        hideTitle()
        // AndroidViewModelFactory.create builds a new instance each time, so these view models are
        // not shared or kept across recreation.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(CodeViewModel::class.java)
        cardModel = ViewModelProvider.AndroidViewModelFactory(application).create(BankCardViewModel::class.java)
        rv_collect.layoutManager = LinearLayoutManager(this)
        rv_collect.adapter = adapter
        // The first request carries no amount or reason, so the screen opens with a plain code.
        request()
        initListener()
    }

    private fun initListener() {
        iv_left.click {
            finish()
        }
        label_save_picture.click { savePicture() }
        label_set_amount.click {
            val amountLabel = label_set_amount.text
            // After an amount is set, onActivityResult changes the button text to REMOVE_AMOUNT,
            // so comparing the trimmed text decides between clearing the amount and opening
            // SetAmountActivity.
            if (amountLabel.trim().toString() == REMOVE_AMOUNT) {//清除金额
                resetAmount(null, null, "设置金额")
            } else {
                startActivityForResult<SetAmountActivity>(CODE_SET_AMOUNT, "0" to "set_amount")
            }
        }
        tv_business_services.click {
            startActivityForResult<BusinessActivity>(CODE_BUSINESS_SERVICES)
        }
        fl_we_chat.click {
            // Only "1" and "3" react: "1" shows an info toast, and "3" opens the WeChat pay page,
            // whose return resets the amount; any other value, null included, ignores the tap.
            when (weixinOpenStatus) {
                "1" -> showToast("开通失败，建议完善更多资料再开通。详情请联系客服", CustomToast.INFO)
                "3" -> startActivityForResult<CommonWebActivity>(
                        CODE_WE_CHAT_PAY, "url" to H5UrlRouter.url(Url.WECHATPAYURL))
                else -> {
                }
            }
        }
        fl_alipay.click {
            // Alipay reacts only to "1", with the same toast.
            when (alipayOpenStatus) {
                "1" -> showToast("开通失败，建议完善更多资料再开通。详情请联系客服", CustomToast.INFO)
                else -> {
                }
            }
        }
        tv_call.click {
            callCustomerService()
        }
    }

    /**
     * 请求二维码
     * @param amount 金额
     */
    private fun request(amount: String? = null, reason: String? = null) {
        // The first callback gets the response; the second gets an error object whose content is
        // shown as a toast.
        viewModel.getCollectMoneyCode(false, CollectMoneyRequest(amount, reason),
                {
                    // Only rspCod "00" counts as success; any other code or a null response shows
                    // rspMsg and keeps the previous QR image and statuses.
                    if (it?.rspCod == "00") {
                        ll_open.show()
                        tv_business_services.show()
                        // keep a single polling chain for payment users
                        mHandler.removeMessages(MSG)
                        // The first poll runs one second after each success and MyHandler repeats
                        // it every ten seconds, e.g. at 1 s, 11 s and 21 s after the last code
                        // response.
                        mHandler.sendEmptyMessageDelayed(MSG, 1000)
                        val codeStr = it.content.toString()
                        val logo = BitmapFactory.decodeResource(resources, R.drawable.logo_qr_code)
                        // The size is 220 dp in pixels, which is about 660 px on a 3x density
                        // screen.
                        val bitmap = viewModel.createQrCode(codeStr, logo, UDensityUtils.dp2px(this@CollectMoneyCodeActivity, 220f))
                        iv_qr_Code.setImageBitmap(bitmap)
                        // Both warnings are hidden first so a status dropped since the last
                        // response clears its icon; the when blocks below show them again where
                        // needed.
                        iv_alipay_exclamation.hide()
                        iv_we_exclamation.hide()
                        alipayOpenStatus = it.alipayOpenStatus
                        weixinOpenStatus = it.weixinOpenStatus
                        // "0" dims the icon to 30% opacity, "1" and "2" show it fully and "1" also
                        // adds the warning; other values keep the current alpha.
                        when (alipayOpenStatus) {
                            "0" -> iv_alipay.alpha = 0.3f
                            "1" -> {
                                iv_alipay.alpha = 1.0f
                                iv_alipay_exclamation.show()
                            }
                            "2" -> iv_alipay.alpha = 1.0f
                            else -> {
                            }
                        }
                        // WeChat treats "3" like "1": full opacity plus the warning.
                        when (weixinOpenStatus) {
                            "0" -> iv_we_chat.alpha = 0.3f
                            "1" -> {
                                iv_we_chat.alpha = 1.0f
                                iv_we_exclamation.show()
                            }
                            "2" -> iv_we_chat.alpha = 1.0f
                            "3" -> {
                                iv_we_chat.alpha = 1.0f
                                iv_we_exclamation.show()
                            }
                            else -> {
                            }
                        }
                    } else {
                        showToast(it?.rspMsg)
                    }
                },
                {
                    showToast(it?.content)
                })
    }


    /**
     * EasyPermissions calls this method again once RC_STORAGE is granted.
     */
    @AfterPermissionGranted(RC_STORAGE)
    private fun savePicture() {
        val perms = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (EasyPermissions.hasPermissions(this, perms)) {
            // The warnings, the amount row and the payer list are hidden so the captured image
            // holds only what remains inside fl_code.
            if (alipayOpenStatus == "1")
                iv_alipay_exclamation.hide()
            if (weixinOpenStatus == "1" || weixinOpenStatus == "3")
                iv_we_exclamation.hide()
            ll_amount_pic.hide()
            rv_collect.hide()

            val filePath = (System.currentTimeMillis()).toString() + ".jpg"
            // fl_code is drawn to a bitmap right here, while those views are hidden, and the view
            // model writes it as JPEG.
            viewModel.savePicture(PicUtil.convertViewToBitmap(fl_code), filePath, Bitmap.CompressFormat.JPEG)
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_write_storage), RC_STORAGE, perms)
        }
        // This runs after both branches, so the hidden views come back as soon as the capture call
        // returns; on the request path they were already visible.
        if (alipayOpenStatus == "1")
            iv_alipay_exclamation.show()
        if (weixinOpenStatus == "1" || weixinOpenStatus == "3")
            iv_we_exclamation.show()
        ll_amount_pic.show()
        rv_collect.show()
    }

    /**
     * If the user chose not to be asked again, a dialog offers system settings under
     * RC_STORAGE_SETTINGS; otherwise a toast explains the photo permission.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                    .setRationale(getString(R.string.rationale_write_storage))
                    .setTitle("温馨提示")
                    .setNegativeButton("取消")
                    .setPositiveButton("前往设置")
                    .setRequestCode(RC_STORAGE_SETTINGS)
                    .build()
                    .show()
        } else {
            showToast(getString(R.string.persission_save_photo))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions maps the system result to onPermissionsGranted or onPermissionsDenied
        // and triggers the annotated savePicture.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onDestroy() {
        // Removing every pending message ends the poll loop; otherwise handleMessage would keep
        // rescheduling itself.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A set amount arrives with amount and reason extras and turns the button into
        // REMOVE_AMOUNT; returning from business services or the WeChat page, with any result
        // code, clears the amount and requests a new code.
        if (requestCode == CODE_SET_AMOUNT && resultCode == Activity.RESULT_OK) {
            data?.run {
                resetAmount(data.getStringExtra("amount"), data.getStringExtra("reason"), REMOVE_AMOUNT)
            }
        } else if (requestCode == CODE_BUSINESS_SERVICES || requestCode == CODE_WE_CHAT_PAY) {
            resetAmount(null, null, "设置金额")
        }
    }

    /**
     * Null or blank values hide their views, and the values are still passed unchanged to request.
     */
    private fun resetAmount(amount: String?, reason: String?, label: String) {
        if (amount.isNullOrBlank()) {
            tv_amount.text = ""
            tv_amount.hide()
            tv_symbol.hide()
        } else {
            // The display uses AmountUtil.changeTwoDecimals, while request below still receives
            // the unformatted string.
            tv_amount.text = AmountUtil.changeTwoDecimals(amount)
            tv_amount.show()
            tv_symbol.show()
        }
        if (reason.isNullOrBlank()) {
            tv_reason.text = ""
            tv_reason.hide()
        } else {
            tv_reason.text = reason
            tv_reason.show()
        }
        label_set_amount.text = label
        request(amount, reason)
    }

    override fun onResume() {
        super.onResume()
        // Brightness goes to 1.0 on every resume and to -1.0 in onPause, so the change lasts only
        // while the screen is in the foreground.
        setWindowBrightness(1.0f)
    }

    override fun onPause() {
        super.onPause()
        setWindowBrightness(-1.0f)
    }

    override fun bindLayout(): Int = R.layout.activity_collect_money_code

    companion object {

        /**
         * Message code of the payer poll; request removes it before posting so only one chain
         * runs.
         */
        const val MSG = 99

        /**
         * The request codes are matched in onActivityResult to decide between applying and
         * clearing the amount.
         */
        const val CODE_SET_AMOUNT = 101

        const val CODE_BUSINESS_SERVICES = 103

        const val CODE_WE_CHAT_PAY = 104

        const val IS_HIDE_AMOUNT = "isHideAmount"

        /**
         * Links the storage request to the annotated savePicture.
         */
        const val RC_STORAGE = 200

        const val RC_STORAGE_SETTINGS = 224

        const val REMOVE_AMOUNT = "清除金额"
    }

    /**
     * The class is nested, not inner, so it reaches the activity only through the weak reference.
     */
    private class MyHandler(val activity: WeakReference<CollectMoneyCodeActivity>) : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Each MSG fetches payers and schedules the next one ten seconds later, so the
                // loop runs until its messages are removed.
                MSG -> {
                    getPaymentUsers()
                    sendEmptyMessageDelayed(MSG, 10000)
                }
            }
        }

        private fun getPaymentUsers() {
            // The activity is looked up again inside the callback, so a result that arrives after
            // the activity has been collected is dropped.
            activity.get()?.viewModel?.getPaymentUsers {
                activity.get()?.adapter?.setData(it)
            }
        }
    }
}
