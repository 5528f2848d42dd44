/*
 * Runs a payment sheet for a scanned code. It reads a ScanCodeResponse from the launching intent
 * and gets a location fix, and only then asks CodeViewModel for pay ways so the user can pick one
 * in a bottom dialog. Picking a card opens a password or fingerprint dialog, and commonPay builds
 * a PayRequest from the code data, the chosen card, payPwd and the fix. Every outcome leaves
 * through callback, which posts a WebEvent and finishes. The dialogs and handlers share state
 * through the activity's fields, so the fix must come before request() and a card must be chosen
 * before commonPay.
 */
package com.talnevel.xs.core.ui.code

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.BankCardInfoResponse
import com.talnevel.xs.core.bean.CommonResponseV1
import com.talnevel.xs.core.bean.ErrorMessage
import com.talnevel.xs.core.bean.PayRequest
import com.talnevel.xs.core.bean.PayResponse
import com.talnevel.xs.core.bean.PayWayBean
import com.talnevel.xs.core.bean.ScanCodeResponse
import com.talnevel.xs.core.bean.WebPaymentResponse
import com.talnevel.xs.core.eventbus.WebEvent
import com.talnevel.xs.core.ui.card.BankCardInformationActivity
import com.talnevel.xs.core.fingerprint.FingerprintManagement
import com.talnevel.xs.core.utils.AmountUtil
import com.talnevel.xs.core.utils.ext.showImageBg
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.widget.dialog.BottomDialog
import com.talnevel.xs.core.widget.dialog.CommonDialog
import com.talnevel.xs.core.widget.keyboard.MyNumPan
import com.talnevel.xs.core.widget.view.CodeEditText
import com.talnevel.xs.core.widget.view.PwdInputView
import com.yuyh.library.utils.network.NetworkUtils
import com.yuyh.library.view.image.CircleImageView

import kotlinx.android.synthetic.main.activity_h5_pay_dialog.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivityForResult

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class H5PayDialogActivity : UenBaseActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Set only in the location listener, and only for a fix with all address parts. commonPay
     * reads it for the payer's province, city, district, address and coordinates.
     */
    private var mLocation: BDLocation? = null
    /**
     * Created on the first getLocation call with permission. Later calls reuse it through
     * requestLocation, so one listener serves every fix.
     */
    private var locationClient: LocationClient? = null
    /**
     * Built in initView by AndroidViewModelFactory.create. That call builds a new instance
     * directly and does not go through a ViewModelStore.
     */
    lateinit var codeModel: CodeViewModel
    /**
     * Taken from the KEY_DATA extra and may be null. In that case request and commonPay send null
     * amount, trade info and code data.
     */
    var codeBean: ScanCodeResponse? = null
    /**
     * The card chosen last. The adapter compares it with == to place the tick, and commonPay sends
     * its id and branches on isSupportProtocol and signed.
     */
    var bankBean: BankCardInfoResponse? = null
    /**
     * Searched by the adapter for an entry with a non-zero id and the clicked card's bankName.
     */
    var bankList: List<BankCardInfoResponse>? = null
    /**
     * Handles to open bottom sheets so later steps can dismiss them: dlg2 is the card chooser,
     * dlg4 the fingerprint sheet, dlg6 the code sheet and dlg8 quick pay.
     */
    var dlg2: BottomDialog? = null
    var dlg4: BottomDialog? = null
    var dlg6: BottomDialog? = null
    var dlg7: BottomDialog? = null
    var dlg8: BottomDialog? = null
    /**
     * Picks the branch of a card click. When it is true, a card with enableFinger "1" may open the
     * fingerprint sheet. When it is false, both enableFinger values close the chooser and ask for
     * the password.
     */
    var isOpenFingerprint = false
    /**
     * Set to CODE_PWD_PAY or CODE_FINGERPRINT_PAY just before the matching dialog opens, so it
     * holds the way chosen last.
     */
    var payType: String? = null
    var payPwd: String? = null
    /**
     * Kept from a successful non-protocol pay before the UnionPay or quick pay step opens.
     */
    var outTradeNo: String? = null

    companion object {
        const val KEY_DATA = "data"
        /**
         * RC_LOCATION ties the permission request to getLocation's annotation. RC_SETTINGS goes to
         * the settings dialog. The CODE_ activity codes are matched in onActivityResult.
         */
        const val RC_SETTINGS = 124
        const val RC_LOCATION = 1001
        const val CODE_UNION_PAY = 1012//开通银联
        const val CODE_BANK_CARD_INFO = 1013//单独添加银行卡
        const val CODE_BIOLOGICAL_PAY = 1015//生物识别
        const val CODE_PWD_PAY = "01"//密码支付
        const val CODE_FINGERPRINT_PAY = "02"//指纹支付
        /**
         * Adapter modes. In TYPE_CHOOSE a click runs the card choice flow, and in
         * TYPE_CHOOSE_ERROR it is handed to BankCardClickHandler.
         */
        const val TYPE_CHOOSE = "100"
        const val TYPE_CHOOSE_ERROR = "200"
    }

    override fun bindLayout(): Int {
        return R.layout.activity_h5_pay_dialog
    }

    /**
     * Starts the chain from a location fix to request(). If GPS is off, only a toast shows and no
     * pay ways load, because request() is reached only from the location listener.
     */
    override fun initView() {
        hideTitle()
        setSwipeBackEnable(false)
        ImmersionBar.with(this).transparentBar().autoDarkModeEnable(true).init()
        codeModel = ViewModelProvider.AndroidViewModelFactory(application).create(CodeViewModel::class.java)
        intent?.also {
            codeBean = it.getParcelableExtra(KEY_DATA)
        }
        // The cancel icon asks for confirmation through cancelPay instead of ending at once.
        iv_cancel.click {
            cancelPay()
        }
        // Reopens the chooser in full choice mode, and this time it can be cancelled.
        rl_pay_way.click {
            chooseCardDialog(true, TYPE_CHOOSE)
        }
        if (NetworkUtils.isGpsEnabled()) {
            getLocation()
        } else {
            showToast("您需要开启位置信息，方可使用新闪支付!")
        }
    }

    /**
     * The title back action and the hardware back key both report 201 with an empty trade number,
     * without the confirmation that the cancel icon shows.
     */
    override fun back(view: View) {
        callback(WebPaymentResponse(""), 201, "取消支付")
    }

    /**
     * Returns true so the base class does not also handle back. Other keys fall through to it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            callback(WebPaymentResponse(""), 201, "取消支付")
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The single exit path. It wraps data, code and msg in CommonResponseV1, serializes that with
     * Gson, posts it on the default EventBus as a WebEvent with 0 as its first argument, and then
     * calls finish(). This activity uses 200 for success, 201 for cancel and 202 for an unmapped
     * pay error.
     */
    internal fun callback(data: WebPaymentResponse, code: Int, msg: String) {
        EventBus.getDefault().post(
                WebEvent(
                        0, Gson().toJson(
                        CommonResponseV1(
                                data = data,
                                code = code,
                                message = msg
                        )
                )
                )
        )
        finish()
    }

    fun request() {
        // Sends the trade amount and code data. The reply goes to RequestBankListHandler, which
        // holds this activity.
        codeModel.getPayWayV2(PayWayBean(codeBean?.tradeAmount, codeBean?.qrcodeData), RequestBankListHandler(this))
    }

    /**
     * An inner class, so rows can read and write bankBean, bankList and dlg2 and open the
     * activity's dialogs.
     */
    inner class Adapter(var type: String) : BaseAdapter<BankCardInfoResponse>() {
        val activity = this@H5PayDialogActivity
        override fun getLayoutId(viewType: Int): Int = R.layout.item_payment_bank_card
        override fun onBindViewHolderImpl(holder: BaseAdapter.BaseViewHolder, position: Int, t: BankCardInfoResponse) {
            // The tick is hidden on every bind because recycled rows may still show it. Only a
            // usable row equal to bankBean shows it again.
            val civ_icon: CircleImageView? = holder.getView(R.id.iv_card_icon) as CircleImageView?
            val tv_name: TextView? = holder.getView(R.id.tv_card_name_type_no) as TextView?
            val tv_describe: TextView? = holder.getView(R.id.tv_card_describe) as TextView?
            val iv_selected: ImageView? = holder.getView(R.id.ic_selected) as ImageView?
            iv_selected?.hide()
            // An id of 0 marks the balance row, which shows the balance icon and bankName with
            // aviBalance formatted with commas. Other ids show the saved card image and
            // codeModel.getCardNameTypeNo.
            if (t.id != 0) {
                civ_icon?.showImageBg(t.savePath, R.drawable.bank_card_default)
                tv_name?.text = codeModel.getCardNameTypeNo(t.bankName, t.cardType, t.cardNo)
            } else {
                civ_icon?.showImage(R.drawable.balance)
                tv_name?.text = "${t.bankName}(可用：¥${AmountUtil.formatAmountWithComma(t.aviBalance)})"
            }
            // Only enableUsed "1" gives full opacity and a hidden description. Any other value
            // disables the row, dims it to 0.3 and shows disableDesc, or a default text when that
            // is null.
            if (t.enableUsed == "1") {
                holder.itemView.isEnabled = true
                civ_icon?.alpha = 1f
                tv_name?.alpha = 1f
                tv_describe?.alpha = 1f
                tv_describe?.hide()
                if (bankBean == t) {
                    iv_selected?.also {
                        it.show()
                    }
                }
            } else {
                holder.itemView.isEnabled = false
                civ_icon?.alpha = 0.3f
                tv_name?.alpha = 0.3f
                tv_describe?.alpha = 0.3f
                tv_describe?.show()
                tv_describe?.text = t.disableDesc ?: "暂不支持该付款方式"
            }
            holder.itemView.click {
                if (type == "100") {
                    if (t.id != 0) {
                        if (t.enableUsed == "1") {
                            bankBean = t
                            // Null when bankList is null or holds no card with this bankName.
                            val tempBean = bankList?.find { it.id != 0 && it.bankName == t.bankName }
                            //等于空，表示不支持协议支付
                            if (tempBean == null) {
                                (holder.itemView.parent as? RecyclerView)?.adapter?.notifyDataSetChanged()
                                // Rebinds the rows so the tick moves to the new bankBean, then
                                // closes the chooser without opening a pay dialog.
                                dlg2?.dismiss()
                            } else {
                                // A card whose enableProtocol is not "1" only gets a toast, even
                                // though bankBean has already changed to it.
                                if (t.enableProtocol == "1") {
                                    when (isOpenFingerprint) {
                                        //开启指纹支付
                                        true -> when (t.enableFinger) {
                                            "1" -> {//指纹
                                                // Only the results 0, 1 and 3 are matched. Any other
                                                // value opens nothing.
                                                when (FingerprintManagement.getInstance().checkFingerprint(this@H5PayDialogActivity)) {
                                                    //不支持指纹,手动输入(不关闭弹框)
                                                    0, 1 -> {
                                                        payPwdDialog()
                                                    }
                                                    //直接弹出指纹(不关闭弹框)
                                                    3 -> {
                                                        fingerprintPaymentDialog(FingerprintManagement.getInstance())
                                                    }
                                                }
                                            }
                                            "0" -> {//输入密码
                                                payPwdDialog()
                                            }
                                        }
                                        //没有开启指纹支付
                                        false -> when (t.enableFinger) {
                                            "0" -> {//输入密码
                                                (holder.itemView.parent as? RecyclerView)?.adapter?.notifyDataSetChanged()
                                                // Both enableFinger values follow the same steps
                                                // here. A value other than "0" or "1" does nothing.
                                                dlg2?.dismiss()
                                                payPwdDialog()
                                            }
                                            "1" -> {//选择指纹支付
                                                (holder.itemView.parent as? RecyclerView)?.adapter?.notifyDataSetChanged()
                                                dlg2?.dismiss()
                                                payPwdDialog()
                                            }
                                        }
                                    }
                                } else {
                                    showToast("银行卡不支持协议支付")
                                }
                            }
                        }
                    } else {
                        if (t.addEnable == "1") {
                            // Adds a card, as ChooseCardAddClick does. On return,
                            // CODE_BANK_CARD_INFO re-locates, which reruns request().
                            startActivityForResult<BankCardInformationActivity>(CODE_BANK_CARD_INFO)
                        } else {
                            showToast("暂不支持该付款方式")
                        }
                    }
                } else if (type == TYPE_CHOOSE_ERROR) {
                    // Error mode hands the row view and the clicked entry to BankCardClickHandler.
                    BankCardClickHandler(this, t).invoke(holder.itemView)
                }
            }
        }
    }

    // 选择支付卡dialog
    internal fun chooseCardDialog(flag: Boolean, type: String) {
        // Every call builds a new sheet and replaces dlg2, so only the newest can be dismissed
        // through it. With flag false, back and outside taps do not cancel it.
        dlg2 = BottomDialog(this, R.layout.dialog_choose_payment, R.style.cancelAnimation).handle(ChooseCardDialogSetup(this, type))
        dlg2?.setCancelable(flag)
        dlg2?.show()
    }

    // 输入交易密码
    internal fun payPwdDialog() {
        // The full-screen password dialog is not stored in a field.
        payType = CODE_PWD_PAY
        CommonDialog(this, R.style.Dialog_Fullscreen, R.layout.dialog_pay_pwd_v2, false).handle(PayPwdDialogSetup(this)).show()
    }

    // 指纹/生物识别
    internal fun fingerprintPaymentDialog(fingerprint: FingerprintManagement) {
        // Not cancelable, so back and outside taps leave it open.
        payType = CODE_FINGERPRINT_PAY
        dlg4 = BottomDialog(this, R.layout.dialog_fingerprint_payment, R.style.cancelAnimation).handle(FingerprintDialogSetup(this, fingerprint))
        dlg4?.setCancelable(false)
        dlg4?.show()
    }

    // 支付
    fun commonPay() {
        // The arguments are the chosen card id, a null second argument, the amount, trade info,
        // code data, payPwd, bizTradeNo and tradeSrc, in that order.
        val data = PayRequest(bankBean?.id.toString(), null, codeBean?.tradeAmount, codeBean?.tradeInfo, codeBean?.qrcodeData, payPwd, codeBean?.bizTradeNo, codeBean?.tradeSrc)
        data.payerProvince = mLocation?.province//新闪支付定位
        data.payerCity = mLocation?.city//新闪支付定位
        data.payerDistrict = mLocation?.district//新闪支付定位
        data.payerAddress = mLocation?.addrStr//新闪支付定位
        // Coordinates go through toString, so a Double such as 31.23 is sent as the text "31.23".
        data.longitude = mLocation?.longitude.toString()//新闪支付定位
        data.latitude = mLocation?.latitude.toString()//新闪支付定位
        // For protocol cards, signed "0" goes to signingDialog first. Any other signed value pays
        // at once, reporting 200 with outTradeNo or passing the error to payErrDialog.
        if (bankBean?.isSupportProtocol == "1") {//支持协议支付
            when (bankBean?.signed) {
                "0" -> signingDialog(data)//未绑定
                else -> {
                    codeModel.pay(data) { success, result, message ->
                        if (success) {
                            callback(WebPaymentResponse(result?.outTradeNo.toString()), 200, "支付成功")
                        } else {
                            payErrDialog(message)
                        }
                    }
                }
            }
        } else {
            codeModel.pay(data) { success, result, message ->
                if (success) {
                    // Stored first, before either follow-up dialog opens.
                    outTradeNo = result?.outTradeNo
                    // payWayType "02" needs another step: signType SW opens UnionPay authorization
                    // and any other signType opens quick pay. "03" ends with 200, and other values
                    // do nothing.
                    when (result?.payWayType) {
                        "02" -> {
                            when (result?.signType) {
                                "SW" -> unionPayDialog(result)
                                else -> quickPayDialog()
                            }
                        }
                        "03" -> callback(WebPaymentResponse(result?.outTradeNo.toString()), 200, "支付成功")
                    }
                } else {
                    payErrDialog(message)
                }
            }
        }
    }

    // 支付错误信息
    internal fun payErrDialog(e: ErrorMessage?) {
        // Codes 3011, 3012, 3013 and 3100 keep the sheet open with a card error hint, and 3014
        // opens the code sheet. Any other code, or a null e, ends with 202 and e?.content as text.
        when (e?.code) {
            "3011" -> payErrorCardDialog("该笔支付金额大于该银行的单笔限额，无法使用，请换其它付款方式")
            "3012" -> payErrorCardDialog("已超过该银行卡当日限额，无法使用，请换其它付款方式")
            "3013" -> payErrorCardDialog("已超过该银行卡当月限额，无法使用，请换其它付款方式")
            "3014" -> amountCodeDialog()
            "3100" -> payErrorCardDialog("该银行卡余额不足，无法使用，请换其它付款方式")
            else -> callback(WebPaymentResponse(""), 202, e?.content.toString())
        }
    }

    private fun payErrorCardDialog(errMsg: String) {
        CommonDialog(this, R.layout.hint_payment_error, false).handle(ErrorCardDialogSetup(this, errMsg)).show()
    }

    private fun amountCodeDialog() {
        // Back and outside taps cannot cancel the verification code sheet.
        dlg6 = BottomDialog(this, R.layout.dialog_verification_code_payment, R.style.cancelAnimation).handle(AmountCodeDialogBinder(this))
        dlg6?.setCancelable(false)
        dlg6?.show()
    }

    // 协议绑卡
    private fun signingDialog(data: PayRequest) {
        // SigningDialogCallback receives both this activity and the same PayRequest.
        codeModel.protocolPayApply(data, SigningDialogCallback(this, data))
    }

    private fun quickPayDialog() {
        dlg8 = BottomDialog(this, R.layout.dialog_quick_pay, R.style.cancelAnimation).handle(QuickPayDialogSetup(this))
        dlg8?.setCancelable(false)
        dlg8?.show()
    }

    private fun unionPayDialog(t: PayResponse) {
        CommonDialog(this, R.style.UenCommonDialog, R.layout.hint_unionpay_auth).handle(UnionPayDialogHandler(this, t)).show()
    }

    /**
     * A UnionPay return with RESULT_OK opens quick pay, and other result codes change nothing. A
     * return from card entry gets a new fix whatever the result code is, which reruns request()
     * and refreshes the pay ways.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            CODE_UNION_PAY -> if (resultCode == Activity.RESULT_OK) {
                quickPayDialog()
            }
            CODE_BANK_CARD_INFO -> {
                if (NetworkUtils.isGpsEnabled()) {
                    getLocation()
                } else {
                    showToast("您需要开启定位信息，方可使用新闪支付!")
                }
            }
        }
    }

    // 数字键盘操作输入框
    fun keyboard(et: Any, board: MyNumPan) {
        // et is typed Any, and only PwdInputView and CodeEditText get a click listener. The
        // complete listener is set on board in every case.
        when (et) {
            is PwdInputView -> et.click(BoardShowOnInput(board))
            is CodeEditText -> et.click(BoardShowOnCodeInput(board))
        }
        board.setOnCompleteListener(BoardHideOnClick(board))
    }

    // 首次选择支付方式取消交易
    private fun cancelPay() {
        CommonDialog(this, R.style.Dialog_Fullscreen, R.layout.hint_cancel_pay).handle(CancelPayDialogBinder(this)).show()
    }

    /**
     * Because of RC_LOCATION, EasyPermissions calls this method again after a grant. That is why
     * onPermissionsGranted can stay empty.
     */
    @AfterPermissionGranted(RC_LOCATION)
    private fun getLocation() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The loading shown here is closed only in the listener, whether the fix is accepted
            // or rejected.
            showLoading()
            // On reuse, requestLocation asks the running client for a new fix, and the reply
            // reaches the listener registered on first use.
            if (locationClient != null) {
                locationClient?.requestLocation()
            } else {
                //定位参数
                locationClient = LocationClient(this)
                val option = LocationClientOption()
                option.setIsNeedAddress(true)//获取详细地址信息
                option.setNeedNewVersionRgc(true)
                locationClient?.setLocOption(option)
                //开启定位
                locationClient?.registerLocationListener(object : BDAbstractLocationListener() {
                    override fun onReceiveLocation(location: BDLocation?) {
                        when {
                            // Only a fix that has province, city, district and address text is
                            // accepted. Otherwise the loading indicator closes, a hint is shown and
                            // request() is not called.
                            location?.province.isNullOrBlank().not() &&
                                    location?.city.isNullOrBlank().not() &&
                                    location?.district.isNullOrBlank().not() &&
                                    location?.addrStr.isNullOrBlank().not() &&
                                    location?.latitude.toString().isBlank().not() &&
                                    location?.longitude.toString().isBlank().not() -> {
                                closeLoading()
                                mLocation = location
                                // request() runs only after a complete fix, so isOpenFingerprint
                                // stays false until the pay button is pressed. Until then card
                                // clicks follow the non-fingerprint branch.
                                request()
                            }
                            else -> {
                                closeLoading()
                                showToast("定位失败，请稍后重试")
                            }
                        }
                    }
                })
                // Starts only after the options and listener are set, so the first fix arrives
                // with address data and reaches the listener.
                locationClient?.start()
            }
        } else {
            // The user's answer returns through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_location), RC_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the client created in getLocation, and does nothing when it was never created.
        locationClient?.stop()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * A permanent denial opens the app settings dialog with RC_SETTINGS. A plain denial shows an
     * info dialog. Either way no fix is taken, so pay ways do not load.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                    .setRationale(getString(R.string.rationale_location))
                    .setTitle("温馨提示")
                    .setNegativeButton("取消")
                    .setPositiveButton("前往设置")
                    .setRequestCode(RC_SETTINGS)
                    .build()
                    .show()
        } else {
            AlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage(getString(R.string.denied_location))
                    .setPositiveButton("我知道了", null)
                    .create()
                    .show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions fires the callbacks and the @AfterPermissionGranted rerun
        // of getLocation.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

}
