/*
 * Runs the screen for paying a scanned code: it reads a ScanCodeResponse from the launching
 * intent, then either lets the user type an amount on a custom keypad or shows the amount fixed by
 * the code. A keypad completion or the confirm button calls getLocation. The location callback
 * stores the fix and calls request, which loads the usable payment methods and opens the details
 * dialog. From there the password or fingerprint dialogs lead to commonPay, whose result branches
 * into signing, bank authentication, quick-pay, card-error or result screens. Fields such as
 * bankBean, amount, remark, payPwd, payType, outTradeNo and mLocation are the state these steps
 * and the dialog handler classes share, and commonPay reads whatever they hold when it runs.
 */
package com.talnevel.xs.core.ui.code

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.InputFilter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.gyf.immersionbar.ImmersionBar
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.BaseWebActivity
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.BankCardInfoResponse
import com.talnevel.xs.core.bean.ErrorMessage
import com.talnevel.xs.core.bean.PayRequest
import com.talnevel.xs.core.bean.PayResponse
import com.talnevel.xs.core.bean.PayResultBean
import com.talnevel.xs.core.bean.PayWayBean
import com.talnevel.xs.core.bean.ScanCodeResponse
import com.talnevel.xs.core.fingerprint.FingerprintManagement
import com.talnevel.xs.core.interface_.CommonTextWatcher
import com.talnevel.xs.core.ui.password.PayPasswordValidationActivity
import com.talnevel.xs.core.ui.webview.CommonWebActivity
import com.talnevel.xs.core.utils.AmountUtil
import com.talnevel.xs.core.utils.LimitDigitsFilter
import com.talnevel.xs.core.utils.ext.takeColor
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.core.utils.ext.showImageBg
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.widget.dialog.BottomDialog
import com.talnevel.xs.core.widget.dialog.CommonDialog
import com.talnevel.xs.core.widget.keyboard.MyNumPan
import com.talnevel.xs.core.widget.view.CodeEditText
import com.talnevel.xs.core.widget.view.PwdInputView
import com.yuyh.library.view.image.CircleImageView

import kotlinx.android.synthetic.main.activity_payment.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements PermissionCallbacks so EasyPermissions can report the location permission outcome to
 * onPermissionsGranted and onPermissionsDenied.
 */
class PaymentActivity : UenBaseActivity(), EasyPermissions.PermissionCallbacks {

    companion object {
        /**
         * Request code given to the AppSettingsDialog on permanent denial; onActivityResult does
         * not check for it, so returning from settings changes nothing here.
         */
        const val RC_SETTINGS = 124
        const val RC_LOCATION = 1001
        /**
         * Request code for the bank authentication web page; onActivityResult matches it to
         * continue with quickPayDialog.
         */
        const val CODE_UNION_PAY = 1012
        /**
         * Intent extra key under which initView reads the ScanCodeResponse.
         */
        const val KEY_DATA = "data"
        /**
         * Card picker modes passed to chooseCardDialog and the Adapter: TYPE_CHOOSE only changes
         * the selected card, while TYPE_CHOOSE_ERROR picks a card and retries the payment at once.
         */
        const val TYPE_CHOOSE = "100"
        const val TYPE_CHOOSE_ERROR = "200"

        /**
         * 支付类型 01-密码支付，02-指纹支付
         */
        const val CODE_PWD_PAY = "01"
        const val CODE_FINGERPRINT_PAY = "02"

        /**
         * 二维码来源
         */
        const val FROM_SCAN_CODE_NO_AMOUNT = "no_amount"
        const val FROM_SCAN_CODE_SET_AMOUNT = "set_amount"
    }
    /**
     * Must be set in initView before request, commonPay or the Adapter touch it, or the lateinit
     * read throws.
     */
    lateinit var codeModel: CodeViewModel
    var codeBean: ScanCodeResponse? = null
    /**
     * Payment methods from the last getPayWayV2 answer; bankBean starts as the first enabled entry
     * and is later replaced by whatever the picker chooses.
     */
    var bankList: List<BankCardInfoResponse>? = null
    var bankBean: BankCardInfoResponse? = null
    /**
     * Set from a successful pay response and reset to null by request and by failed payments;
     * payResult passes it on only for success.
     */
    var outTradeNo: String? = null
    /**
     * Each BottomDialog field holds the latest dialog of its kind; every show method overwrites
     * its field with a new instance.
     */
    var dlg1: BottomDialog? = null
    var dlg2: BottomDialog? = null
    lateinit var tvPaymentType: TextView
    lateinit var ivIcon: CircleImageView
    var dlg4: BottomDialog? = null
    var dlg6: BottomDialog? = null
    var dlg7: BottomDialog? = null
    var dlg8: BottomDialog? = null
    private var locationClient: LocationClient? = null
    private var mLocation: BDLocation? = null
    /**
     * remark, amount and payPwd are packed by commonPay into the PayRequest; request clears payPwd
     * and payType at the start of each round.
     */
    var remark: String? = null
    var amount: String? = null
    var payPwd: String? = null
    var payType: String? = null

    /**
     * Cleared when the password dialog is closed through its close button.
     */
    var isOpenFingerprint: Boolean = false

    override fun bindLayout(): Int = R.layout.activity_payment

    override fun initView() {
        setTitleText("付款")
        // Calling the factory's create directly builds a new CodeViewModel each time initView
        // runs; it is not kept in a ViewModelStore.
        codeModel = ViewModelProvider.AndroidViewModelFactory(application).create(CodeViewModel::class.java)
        setSwipeBackEnable(false)
        ImmersionBar.with(this)
            .statusBarColor(R.color.cF7F7FA)
            .autoDarkModeEnable(true)
            .init()
        setTopBarColor(takeColor(R.color.cF7F7FA))
        // tradeType decides which layout is shown. With any other value neither block nor the amount
        // keypad is shown, and amount stays null.
        intent?.let {
            // With no extra codeBean is null, its tradeType is null, and the when below falls to
            // the empty else branch.
            codeBean = it.getParcelableExtra(KEY_DATA)
            when (codeBean?.tradeType) {
                // 二维码不带金额（自己输入金额）
                FROM_SCAN_CODE_NO_AMOUNT -> {
                    val rlInputAmount: RelativeLayout = findViewById(R.id.rl_input_amount)
                    rlInputAmount.show()
                    //限制输入长度
                    ed_payment_amount?.filters = arrayOf<InputFilter>(LimitDigitsFilter(), InputFilter.LengthFilter(6))
                    // Binding the shared keypad to the amount field lets its complete listener in
                    // initListener start the payment.
                    num_pan.bindEditText(ed_payment_amount, this)
                    ed_payment_amount?.show()
                    num_pan.show()
                    val ivIcon: CircleImageView = findViewById(R.id.iv_icon)
                    ivIcon.showImage(codeBean?.payeeUserImg)
                    val tvName: TextView = findViewById(R.id.tv_name)
                    tvName.text = codeBean?.payeeName
                    ed_payment_amount?.addTextChangedListener(object : CommonTextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            // Small size for the empty field, large size once an amount is typed.
                            ed_payment_amount?.textSize = if (s.isNullOrBlank()) 22f else 48f
                        }
                    })
                }
                // 二维码带金额（直接展示金额即可）
                FROM_SCAN_CODE_SET_AMOUNT -> {
                    val llAmount: LinearLayout = findViewById(R.id.ll_amount)
                    llAmount.show()
                    val ivIcon: CircleImageView = findViewById(R.id.iv_icon_v2)
                    ivIcon.showImage(codeBean?.payeeUserImg)
                    val tvName: TextView = findViewById(R.id.tv_name_v2)
                    tvName.text = codeBean?.payeeName
                    // In this mode remark and amount come straight from the code, so the confirm
                    // button can pay with no further input.
                    remark = codeBean?.tradeInfo
                    if (remark.isNullOrBlank()) {
                        tv_remark.text = ""
                        tv_remark.hide()
                    } else {
                        tv_remark.text = remark
                        tv_remark.show()
                    }
                    amount = codeBean?.tradeAmount
                    val tvAmount:TextView = findViewById(R.id.tv_amount)
                    // Only the displayed text is comma-formatted; amount itself keeps the raw
                    // value sent to the server.
                    tvAmount.text = AmountUtil.formatAmountWithComma(amount)
                }
                else -> {}
            }
        }

        initListener()
    }

    private fun initListener() {
        //添加附言
        ll_add_notes.click(AddNotesClick(this))
        // 自定义数字键盘
        num_pan.setOnCompleteListener {
            // Amount is the field's raw text, sent as typed to getPayWayV2 and the PayRequest;
            // remark is reset to the code's own tradeInfo.
            remark = codeBean?.tradeInfo
            amount = ed_payment_amount?.text?.toString()
            getLocation()
        }
        // 确认付款按钮
        btn_confirm_payment.click {
            // Confirm reuses whatever amount and remark are already set; in the no-amount mode
            // they stay null until the keypad's complete action has run.
            getLocation()
        }
    }

    fun request() {
        // Asks for the payment methods valid for this amount and code; a null or empty answer
        // opens no dialog and shows no message.
        codeModel.getPayWayV2(PayWayBean(amount, codeBean?.qrcodeData)) {
            if (!it.isNullOrEmpty()) {
                bankList = it
                // If no entry has enableUsed "1", bankBean stays null and commonPay's
                // id.toString() then yields the text "null".
                bankBean = it.find { it.enableUsed == "1" }
                // Clears the previous round's trade number, password and pay type so a new attempt
                // does not reuse them.
                outTradeNo = null
                payPwd = null
                payType = null
                paymentDetailsDialog()
            }
        }
    }

    /**
     * from request()
     */
    private fun paymentDetailsDialog() {
        // Not cancelable, so the close button is the only way out.
        dlg1 = BottomDialog(this, R.layout.dialog_payment_details, R.style.cancelAnimation).handle(PaymentDetailsDialogInit(this))
        dlg1?.setCancelable(false)
        dlg1?.show()
    }

    /**
     * 选择付款方式dialog
     */
    fun chooseCardDialog(flag: Boolean, type: String) {
        // flag decides whether the picker can be cancelled by back or outside touch; type selects
        // the click behaviour described at TYPE_CHOOSE.
        dlg2 = BottomDialog(this, R.layout.dialog_choose_payment, R.style.cancelAnimation).handle(ChooseCardDialogContent(this, type))
        dlg2?.setCancelable(flag)
        dlg2?.show()
    }

    /**
     * 请输入支付密码dialog
     */
    fun payPwdDialog() {
        // Set before the dialog shows; request clears it again when a new round begins.
        payType = CODE_PWD_PAY
        CommonDialog(this, R.style.Dialog_Fullscreen, R.layout.dialog_pay_pwd_v2, false).handle {
            convertView {
                // 关闭
                findViewById<ImageView>(R.id.close).show()
                findViewById<TextView>(R.id.forget_pwd).show()
                // Closing only dismisses; no payment or result screen follows.
                findViewById<ImageView>(R.id.close).click {
                    isOpenFingerprint = false
                    dismiss()
                }
                // 忘记密码
                findViewById<TextView>(R.id.forget_pwd).click {
                    // Starts the password reset flow with extra class=forget while this dialog
                    // stays open underneath.
                    AnkoInternals.internalStartActivity(this@PaymentActivity, PayPasswordValidationActivity::class.java, arrayOf("class" to "forget"))
                }
                val pwdInputView = findViewById<PwdInputView>(R.id.pwd_input)
                val numPan = findViewById<MyNumPan>(R.id.num_pan)
                numPan.bindEditText(pwdInputView)
                pwdInputView.show()
                numPan.show()
                // keyboard makes taps on the field reopen the keypad and its complete key hide it.
                keyboard(pwdInputView, numPan)
                //支付密码监听
                pwdInputView.setPwdResultListener {
                    payPwd = it
                    commonPay()
                    dismiss()
                }
            }
        }.show()
    }

    /**
     * 指纹付款
     */
    fun fingerprintPaymentDialog(fingerprint: FingerprintManagement) {
        // Marks the round as fingerprint payment; the dialog's behaviour is supplied by
        // FingerprintDialogContent.
        payType = CODE_FINGERPRINT_PAY
        dlg4 = BottomDialog(this, R.layout.dialog_fingerprint_payment, R.style.cancelAnimation).handle(FingerprintDialogContent(this, fingerprint))
        dlg4?.setCancelable(false)
        dlg4?.show()
    }

    fun commonPay() {
        // Built from the shared state at call time, so card, amount, remark, password and location
        // are whatever earlier steps left.
        val request = PayRequest(bankBean?.id.toString(), null, amount, remark, codeBean?.qrcodeData, payPwd, codeBean?.bizTradeNo, codeBean?.tradeSrc)
        request.payerProvince = mLocation?.province
        request.payerCity = mLocation?.city
        request.payerDistrict = mLocation?.district
        request.payerAddress = mLocation?.addrStr
        // toString on a nullable Double gives the text "null" when no fix is stored, so these two
        // request fields are never null themselves.
        request.longitude = mLocation?.longitude.toString()
        request.latitude = mLocation?.latitude.toString()
        //判断是否支持快捷支付
        if (bankBean?.isSupportProtocol == "1") {
            //判断是否已签约,签约 付款 ，未签约显示签约dialog
            if (bankBean?.signed == "0") {
                signingDialog(request)
            } else {
                codeModel.pay(request) { result: Boolean, t: PayResponse?, e: ErrorMessage? ->
                    if (result) { // 付款成功
                        outTradeNo = t?.outTradeNo
                        payResult(true)
                    } else {// 失败
                        outTradeNo = null
                        choosePaymentErrDialog(e)
                    }
                }
            }
        } else {
            codeModel.pay(request) { result: Boolean, t: PayResponse?, e: ErrorMessage? ->
                if (result) { // 付款成功
                    outTradeNo = t?.outTradeNo
                    // payWayType "02" needs another step: sign type "SW" opens bank
                    // authentication, any other the quick-pay dialog; "03" is done. Any other
                    // value, null included, only stores outTradeNo and shows nothing further.
                    when (t?.payWayType) {
                        "02" ->
                            if ("SW" == t?.signType) {// 展示SW弹窗
                                unionPayDialog(t)
                            } else {
                                quickPayDialog()
                            }
                        "03" -> payResult(true)
                    }
                } else {// 失败
                    outTradeNo = null
                    choosePaymentErrDialog(e)
                }
            }
        }
    }

    /**
     * Card-limit codes 3100 and 3011 to 3013 offer another card and 3014 asks for a verification
     * code; any other code, or a null e, falls through to payResult(false, e?.content), e.g. a
     * null e gives payResult(false, null).
     */
    fun choosePaymentErrDialog(e: ErrorMessage?) {
        when (e?.code) {
            "3100" -> {//该银行卡余额不足，无法使用，请换其它付款方式。
                payErrorCardDialog("该银行卡余额不足，无法使用，请换其它付款方式")
                // Each return keeps a handled code from also reaching the failure result below.
                return
            }
            "3011" -> {//该银行卡支付金额大于该银行的单笔限额无法使用，请换其它付款方式。
                payErrorCardDialog("该笔支付金额大于该银行的单笔限额无法使用，请换其它付款方式")
                return
            }
            "3012" -> {//已超过该银行卡当日限额，无法使用，请换其它付款方式。
                payErrorCardDialog("已超过该银行卡当日限额，无法使用请换其它付款方式")
                return
            }
            "3013" -> {//已超过该银行卡当月限额，无法使用请换其它付款方式。
                payErrorCardDialog("已超过该银行卡当月限额，无法使用，请换其它付款方式")
                return
            }
            "3014" -> {
                amountCodeDialog()
                return
            }
        }
        payResult(false, e?.content)
    }

    private fun payErrorCardDialog(errMsg: String) {
        CommonDialog(this, R.style.UenCommonDialog, R.layout.hint_payment_error, false).handle {
            convertView {
                findViewById<TextView>(R.id.tvErrTitle).text = errMsg
                // Declining ends this attempt with a failure result and a cancelled message.
                findViewById<Button>(R.id.btnNo).click {
                    payResult(false, "已取消付款!")
                    dismiss()
                }
                findViewById<Button>(R.id.btnYes).click {
                    // Reopens the picker in TYPE_CHOOSE_ERROR mode, where picking a card retries
                    // commonPay straight away.
                    chooseCardDialog(true, TYPE_CHOOSE_ERROR)
                    dismiss()
                }
            }
        }.show()
    }

    private fun amountCodeDialog() {
        // Shown for error 3014 and not cancelable; its content and actions come from
        // PaymentActivityAmountCodeDialog.
        dlg6 = BottomDialog(this, R.layout.dialog_verification_code_payment, R.style.cancelAnimation).handle(PaymentActivityAmountCodeDialog(this))
        dlg6?.setCancelable(false)
        dlg6?.show()
    }

    private fun signingDialog(data: PayRequest) {
        // The signing dialog appears only after the apply call answers; the SMS code it takes is
        // sent with the pay request.
        codeModel.protocolPayApply(data, SigningDialogHandler(this, data))
    }

    /**
     * 快捷支付流程
     */
    private fun quickPayDialog() {
        // Confirm and cancel here each just dismiss this dialog; the details link opens a hint
        // dialog that its submit button closes.
        dlg8 = BottomDialog(this, R.layout.dialog_quick_pay, R.style.cancelAnimation).handle {
            convertView {
                // 确认注册并付款按钮
                findViewById<Button>(R.id.btn_confirm_reg_pay).click {
                    dismiss()
                }
                // 取消付款
                findViewById<Button>(R.id.btn_cancel_pay).click {
                    dismiss()
                }
                //查看详情
                findViewById<TextView>(R.id.tv_look_payment).click {
                    CommonDialog(this@PaymentActivity, R.style.UenCommonDialog, R.layout.hint_payment_verification, false)
                            .handle {
                                convertView {
                                    findViewById<Button>(R.id.btn_Submit).click {
                                        dismiss()
                                    }
                                }
                            }.show()
                }
            }
        }
        dlg8?.setCancelable(false)
        dlg8?.show()
    }

    /**
     * 跳转webviewActivity的SW认证页面     from commonPay()
     */
    private fun unionPayDialog(t: PayResponse?) {
        // Declining gives a failure result; accepting opens the page at sdkParams for a result
        // under CODE_UNION_PAY.
        CommonDialog(this, R.style.UenCommonDialog, R.layout.hint_unionpay_auth).handle {
            convertView {
                findViewById<Button>(R.id.btnNo).click {
                    payResult(false, "已取消付款!")
                    dismiss()
                }
                findViewById<Button>(R.id.btnYes).click {
                    AnkoInternals.internalStartActivityForResult(this@PaymentActivity, CommonWebActivity::class.java, CODE_UNION_PAY,
                        arrayOf(BaseWebActivity.KEY_SHOW_TITLE_CONTENT to "银联认证", CommonWebActivity.KEY_COMMON_URL to t?.sdkParams))
                    dismiss()
                }
            }
        }.show()
    }

    /**
     * 接收SW认证结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as leaving the page with back, opens no dialog and leaves the
        // screen as it is.
        if (requestCode == CODE_UNION_PAY && resultCode == Activity.RESULT_OK) {
            quickPayDialog()
        }
    }

    /**
     * 跳转支付结果页，成功时关闭当前页
     */
    fun payResult(isSuccess: Boolean, msg: String? = null) {
        val bean = if (isSuccess) {
            // Success carries the trade number, amount and payee details from the code to the
            // result page.
            PayResultBean(outTradeNo, amount, null, true, codeBean?.payeeName, codeBean?.payeeUserImg, codeBean?.tradeInfo)
        } else {
            // A failure clears the typed amount so the next attempt starts from an empty field.
            ed_payment_amount.setText("")
            PayResultBean(null, null, msg, false, null, null, null)
        }
        AnkoInternals.internalStartActivity(this, PaymentCodeResultsActivity::class.java, arrayOf("result" to bean))
        // Only success closes this screen; on failure it stays under the result page so the user
        // can try again.
        if (isSuccess) {
            finish()
        }
    }

    /**
     * select pay type
     */
    inner class Adapter(var type: String) : BaseAdapter<BankCardInfoResponse>() {
        /**
         * Inner class, so rows read and write the activity's bankBean, tvPaymentType and codeModel
         * directly.
         */
        val activity = this@PaymentActivity

        override fun getLayoutId(viewType: Int): Int = R.layout.item_payment_bank_card

        override fun onBindViewHolderImpl(holder: BaseAdapter.BaseViewHolder, position: Int, t: BankCardInfoResponse) {
            val ivCardIcon: CircleImageView? = holder.getView(R.id.iv_card_icon)
            val tvCardNameTypeNo: TextView? = holder.getView(R.id.tv_card_name_type_no)
            val tvCardDescribe: TextView? = holder.getView(R.id.tv_card_describe)
            val icSelected: ImageView? = holder.getView(R.id.ic_selected)
            icSelected?.hide()
            // id为0表示余额
            if (0 == t.id) {
                // Balance rows show the balance icon and the name with the comma-formatted
                // available balance.
                ivCardIcon?.showImage(R.drawable.balance)
                tvCardNameTypeNo?.text = "${t.bankName}(可用：¥${AmountUtil.formatAmountWithComma(t.aviBalance)})"
            } else {
                ivCardIcon?.showImageBg(t.savePath, R.drawable.bank_card_default)
                // Card rows use the same label text that a TYPE_CHOOSE click writes into
                // tvPaymentType.
                tvCardNameTypeNo?.text = codeModel.getCardNameTypeNo(t.bankName, t.cardType, t.cardNo)
            }
            if (t.enableUsed == "1") {// 支持该交易
                holder.itemView.isEnabled = true
                ivCardIcon?.alpha = 1f
                tvCardNameTypeNo?.alpha = 1f
                tvCardDescribe?.alpha = 1f
                tvCardDescribe?.hide()
                // Only an enabled row can show the check mark, and only when it equals bankBean.
                if (bankBean == t) {
                    icSelected?.show()
                }
            } else {
                // Unusable rows are disabled, dimmed to 30% and show why they cannot be used.
                holder.itemView.isEnabled = false
                ivCardIcon?.alpha = 0.3f
                tvCardNameTypeNo?.alpha = 0.3f
                tvCardDescribe?.alpha = 0.3f
                tvCardDescribe?.show()
                // Falls back to a fixed text when disableDesc is null.
                tvCardDescribe?.text = t.disableDesc ?: "暂不支持该付款方式"
            }
            //点击选择付款方式
            holder.itemView.click {
                // Rebinding the whole list moves the check mark; tvPaymentType must already be
                // assigned or the lateinit read throws.
                if (type == TYPE_CHOOSE) {
                    bankBean = t
                    tvPaymentType.text = codeModel.getCardNameTypeNo(t.bankName, t.cardType, t.cardNo)
                    notifyDataSetChanged()
                } else if (type == TYPE_CHOOSE_ERROR) {
                    // Retries with the new card and the password already stored in payPwd.
                    bankBean = t
                    commonPay()
                }
            }
        }
    }

    /**
     * 密码、验证码输入  设置监听
     */
    fun keyboard(et: Any, board: MyNumPan) {
        // et is typed Any, so only a PwdInputView or CodeEditText gets a tap that shows the
        // keypad; other views get none.
        if (et is PwdInputView) {
            et.click { board.show() }
        } else if (et is CodeEditText) {
            et.click { board.show() }
        }
        // Replaces any earlier complete listener on board, so its complete key only hides it.
        board.setOnCompleteListener {
            board.hide()
        }
    }

    fun cancelPay() {
        CommonDialog(this, R.style.Dialog_Fullscreen, R.layout.hint_cancel_pay)
            .handle {
                convertView {
                    findViewById<Button>(R.id.btn_yes).click {
                        // Posts CodeStatus("0") on the default EventBus before closing, for
                        // subscribers outside this screen.
                        EventBus.getDefault().post(CodeStatus("0"))
                        finish()
                    }
                }
            }.show()
    }

    /**
     * 权限
     */
    @AfterPermissionGranted(RC_LOCATION)
    fun getLocation() {
        // Every payment attempt passes through here; without the fine location permission nothing
        // proceeds.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Shown on every call; only the listener's callback closes it.
            showLoading()
            if (locationClient != null) {
                // Reuses the client; the new fix arrives through the listener registered on first
                // use, which calls request again.
                locationClient?.requestLocation()
            } else {
                locationClient = LocationClient(this)
                //LocationClientOption类，该类用来设置定位SDK的定位方式
                val option = LocationClientOption()
                // Asks for address details, which the listener requires before it allows payment.
                option.setIsNeedAddress(true)
                option.setNeedNewVersionRgc(true)
                locationClient?.locOption = option
                val mMyLocationListener: BDAbstractLocationListener = object : BDAbstractLocationListener() {
                    // 获取定位回调结果
                    override fun onReceiveLocation(location: BDLocation?) {
                        // An incomplete fix closes the loading indicator and shows a hint; the
                        // payment is not requested.
                        if (!location?.province.isNullOrBlank()
                                && !location?.city.isNullOrBlank()
                                && !location?.district.isNullOrBlank()
                                && !location?.addrStr.isNullOrBlank()
                                && !location?.latitude.toString().isBlank()
                                && !location?.longitude.toString().isBlank()
                        ) {
                            closeLoading()
                            // Stored for commonPay's PayRequest before the payment methods are
                            // loaded.
                            mLocation = location
                            request()
                        } else {
                            closeLoading()
                            showToast("定位失败，请稍后重试")
                        }
                    }
                }
                locationClient?.registerLocationListener(mMyLocationListener)
                // start begins locating and delivers results to onReceiveLocation.
                locationClient?.start()
            }
        } else {//如果没有权限，则申请 权限
            // Nothing else runs now; a grant later makes EasyPermissions call getLocation again
            // through the annotation.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_location),
                    RC_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the location client so no results arrive after the screen is destroyed.
        locationClient?.stop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the raw result to EasyPermissions, which dispatches to the callbacks and the
        // annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // After permanent denial only the system settings can grant it, so the dialog leads there.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // 权限被永久拒绝时，引导用户跳转到系统设置页面手动开启相应权限
            AppSettingsDialog.Builder(this)
                    .setRationale(getString(R.string.rationale_location))
                    .setTitle("温馨提示")
                    .setNegativeButton("取消").setPositiveButton("前往设置")
                    .setRequestCode(RC_SETTINGS)
                    .build()
                    .show()
        } else {// 没有永远拒绝
            // A plain denial only explains the need; getLocation runs again only when the user
            // tries to pay again.
            AlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage(getString(R.string.denied_location))
                    .setPositiveButton("我知道了", null)
                    .create()
                    .show()
        }
    }

}
