/*
 * Holds the state and network actions for payment and collection codes. LiveData fields carry
 * values for the UI, and each action method wraps one RepoRepository call in apiCall and reports
 * back through callbacks the caller supplies. The SMS countdown's remaining milliseconds live in
 * the companion's countValue, which all instances share, so a CodeViewModel created while a
 * countdown is recorded resumes it. startSignInCountdown, stopSignInCountdown, the timer callbacks
 * and the countDown initializer together keep countValue at -1 whenever no countdown is recorded.
 * Two volatile flags block a second pay or quick-pay confirm while one is pending, and helpers
 * render bar and QR codes and save images to the gallery.
 */
package com.talnevel.xs.core.ui.code

import android.arch.lifecycle.MutableLiveData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.CountDownTimer
import android.provider.MediaStore

import com.talnevel.utilslib.tools.UFileUtil
import com.talnevel.utilslib.tools.UImageUtils
import com.talnevel.xs.core.base.BaseViewModel
import com.talnevel.xs.core.bean.BankCardInfoResponse
import com.talnevel.xs.core.bean.CheckBindBean
import com.talnevel.xs.core.bean.CollectMoneyRequest
import com.talnevel.xs.core.bean.CollectMoneyResponse
import com.talnevel.xs.core.bean.DeductionsOrderBean
import com.talnevel.xs.core.bean.ErrorMessage
import com.talnevel.xs.core.bean.ModifyMerchantInfoRequest
import com.talnevel.xs.core.bean.OpenPayeeCodeBean
import com.talnevel.xs.core.bean.PayRequest
import com.talnevel.xs.core.bean.PayResponse
import com.talnevel.xs.core.bean.PayVerificationCodeRequest
import com.talnevel.xs.core.bean.PayWayBean
import com.talnevel.xs.core.bean.PaymentUsers
import com.talnevel.xs.core.bean.ProtocolPayApplyBean
import com.talnevel.xs.core.bean.QuickPayConfirmBean
import com.talnevel.xs.core.bean.ScanCodeResponse
import com.talnevel.xs.core.bean.TradeQueryBean
import com.talnevel.xs.core.bean.TradeQueryRequest
import com.talnevel.xs.core.bean.WithDrawPreRequest
import com.talnevel.xs.core.data.RepoRepository
import com.talnevel.xs.core.data.SpHelper
import com.talnevel.xs.core.utils.FormatUtil
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.ext.apiCall
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.utils.qr.QrCodeGenerator
import com.talnevel.xs.siliaonew.app.App
import com.talnevel.xs.siliaonew.zxing.encode.EncodingHandler
import com.yuyh.library.view.CustomToast

import java.io.File
import java.io.FileNotFoundException

import kotlin.jvm.Volatile

class CodeViewModel : BaseViewModel() {


    val collectMoneyBean = MutableLiveData<CollectMoneyResponse>()

    val scanCodeBean = MutableLiveData<ScanCodeResponse>()

    val payWayList = MutableLiveData<List<BankCardInfoResponse>>()

    val bankBean = MutableLiveData<BankCardInfoResponse>()

    val paymentAmount = MutableLiveData<String>()

    val remark = MutableLiveData<String>()

    val isSetAmount = MutableLiveData<Boolean>()

    // Declared before countDown, whose initializer may start the timer.
    var countDownTimeUnit: CountDownTimer? = null

    // 若上一次倒计时尚未结束，显示剩余秒数
    var countDown: MutableLiveData<Int> = MutableLiveData<Int>().apply {
        // Example: if an earlier instance's timer last stored 42300 ms, countDown starts at 42 and
        // a new 42300 ms timer takes over the ticking.
        if (countValue != -1L) {
            value = (countValue / 1000).toInt()
            // startSignInCountdown starts nothing unless countValue is -1.
            val left = countValue
            countValue = -1
            startSignInCountdown(left)
        }
    }

    /**
     * repository只存放服务的调用，不对外外露。
     */
    private val repoRepository: RepoRepository = RepoRepository()

    /**
     * 获取支持的支付方式
     */
    fun getPayWayV2(data: PayWayBean,onSuccess:(List<BankCardInfoResponse>)->Unit) {
        // A null result skips onSuccess, and no error handler is passed, so the caller hears
        // nothing on failure beyond apiCall's defaults.
        apiCall(call = { repoRepository.getPayWay(data) },
                onSuccess = {
                    it?.let(onSuccess)
                })
    }


    /**
     * 获取收款二维码
     * @param flag 是否显示加载框
     * @param data 请求参数
     * @param onSuccess 成功的回调
     * @param onError 失败的回调
     */
    fun getCollectMoneyCode(flag: Boolean, data: CollectMoneyRequest,
                            onSuccess: (CollectMoneyResponse) -> Unit, onError: (ErrorMessage) -> Unit) {
        // flag is forwarded as apiCall's loading argument.
        apiCall(loading = flag,
                call = { repoRepository.getCollectMoneyCode(data) },
                onError = { onError(it) },
                onSuccess = { it?.let(onSuccess) })
    }


    /**
     * 获取收款码中的信息
     * @param data 二维码链接
     * @param onResult
     */
    fun getScanCodeInfo(data: String, onResult: (Boolean, ScanCodeResponse?) -> Unit) {

        // Stamps the scanned link onto the response so the caller gets it back with the server
        // fields. A successful call with a null body still reports true, with null.
        apiCall(call = { repoRepository.getScanCodeInfo(data) },
                onError = { onResult(false, null) },
                onSuccess = {
                    it?.qrcodeData = data
                    onResult(true, it)
                })

    }


    /**
     * 发送短信验证码
     */
    fun sendVerCode(data: PayVerificationCodeRequest) {

        // 60000 ms gives a 60-second resend countdown. A failed send cancels any running timer and
        // shows 0.
        apiCall(call = { repoRepository.getPayVerificationCode(data) },
                onError = { stopSignInCountdown() },
                onSuccess = {
                    showToast("短信验证码发送成功", CustomToast.SUCCESS)
                    startSignInCountdown(60000)
                })

    }

    /**
     * 开始倒计时
     */
    fun startSignInCountdown(time: Long) {
        // countValue is -1 only when no countdown is recorded. A call made while one is recorded
        // does nothing, so the running timer keeps its remaining time.
        if (countValue == -1L) {
            // Ticks every 1000 ms. Each tick posts whole seconds by truncation, so 59400 ms shows
            // 59.
            countDownTimeUnit = object : CountDownTimer(time, 1000) {
                override fun onFinish() {
                    countDown.postValue(0)
                    // Through the companion setter this marks that no countdown is recorded, so
                    // the next send may start a timer.
                    countValue = -1
                }

                override fun onTick(millisUntilFinished: Long) {
                    countDown.postValue((millisUntilFinished / 1000).toInt())
                    // Storing the raw milliseconds lets a later instance's countDown initializer
                    // resume from the exact remainder.
                    countValue = millisUntilFinished
                }

            }.apply {
                start()
            }
        }
    }


    /**
     * 停止倒计时
     */
    fun stopSignInCountdown() {
        // Assigning value directly is a setValue call, so stopSignInCountdown must run on the main
        // thread. The timer's callbacks use postValue instead.
        countDownTimeUnit?.cancel()
        countDown.value = 0
        countValue = -1
    }


    /**
     * 支付
     */
    @Volatile
    var isRepeatedClicks = false

    /**
     * Only one pay request is in flight at a time. The flag is cleared in both callbacks, so a
     * second call is dropped until apiCall reports back.
     */
    fun pay(data: PayRequest,
            onResult: (Boolean, PayResponse?, ErrorMessage?) -> Unit) {

        if (isRepeatedClicks)
            return

        isRepeatedClicks = true

        apiCall(loading = false,
                call = { repoRepository.pay(data) },
                onError = { onResult(false, null, it);isRepeatedClicks = false },
                onSuccess = { onResult(true, it, null);isRepeatedClicks = false })
    }


    fun getPaymentCode(t: Any) {

    }

    fun getBarCode() {


    }


    /**
     * 根据传入的参数生成一个条形码图像
     * @param key
     * @param width
     * @param height
     * @return 条形码图像
     */
    fun createBarCode(key: String, width: Int, height: Int): Bitmap? {
        // Any exception thrown while encoding gives a toast and a null return, so callers must
        // handle null.
        var result: Bitmap? = null
        try {
            result = EncodingHandler.createBarCode(key, width, height)
        } catch (e: Exception) {
            showToast("输入的内容条形码不支持！")
            e.printStackTrace()
        }
        return result
    }


    fun createQrCode(key: String, logo: Bitmap, widthAndHeight: Int): Bitmap? {
        var result: Bitmap? = null
        try {
            // Encodes a square code widthAndHeight pixels on each side, then hands it to
            // QrCodeGenerator with the logo. A failure in either step returns null.
            val qrCode = EncodingHandler.create2Code(key, widthAndHeight)
            result = QrCodeGenerator.createCodeWithLogo(qrCode, logo)
        } catch (e: Exception) {
            showToast("输入的内容二维码不支持！")
            e.printStackTrace()
        }
        return result
    }


    /**
     * 保存图片
     *
     * @param src   需保存的numberBitmap
     * @param imageName 保存的文件名
     * @param format   保存到文件后的格式
     */
    fun savePicture(src: Bitmap, imageName: String, format: Bitmap.CompressFormat) {

        // Any files already in this "code" directory are deleted before saving, so it keeps only
        // the newest image.
        val directoryString = UFileUtil.getAppExternalDirectory(App.getInstance()) + File.separator + "code"
        if (UFileUtil.isDir(directoryString)) {
            UFileUtil.deleteFilesInDir(directoryString)
        }

        var filePath = directoryString + File.separator + imageName
        // If the file cannot be written, the method returns with no gallery insert and no toast.
        if (UImageUtils.save(src, filePath, format)) {
            // 其次把文件插入到系统图库
            var file = File(filePath)
            try {
                // MediaStore.insertImage adds the saved file to the system gallery. A
                // FileNotFoundException is only printed, and the broadcast and success toast still
                // follow.
                val newpath = MediaStore.Images.Media.insertImage(App.getInstance().getContentResolver(), file.absolutePath, file.name, null)
                KLog.d("CodeViewModel", "newpath=" + newpath)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

            // 最后通知图库更新
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            // Asks the media scanner to index the file at its path in the app directory.
            intent.data = Uri.fromFile(file)
            App.getInstance().sendBroadcast(intent)

            showToast("图片已保存至相册中", CustomToast.SUCCESS)
        }
    }


    fun getCardNameTypeNo(name: String?, type: String?, no: String?): String {

        // Kotlin string templates render a null name as the text "null". The result always ends
        // with a trailing space after the closing parenthesis.
        return "$name${FormatUtil.cardType(type)} (${FormatUtil.bankCardEnd4V2(no)}) "

    }

    /**
     * 代扣操作
     */
    fun deductionsOrder(data: DeductionsOrderBean, onResults: () -> Unit) {
        // The same callback runs on success and on failure, so the caller cannot tell the two
        // outcomes apart.
        apiCall(call = { repoRepository.deductionsOrder(data) },
                onError = { onResults() },
                onSuccess = { onResults() })
    }

    /**
     * 获取收款人信息
     */
    fun getPaymentUsers(onSuccess: (List<PaymentUsers>?) -> Unit) {
        // Shows no toast and no loading dialog. onSuccess gets null when the body or its details
        // field is null.
        apiCall(isToast = false,
                loading = false,
                call = { repoRepository.getPaymentUsers() },
                onSuccess = { onSuccess(it?.details) })
    }


    /**
     * 开通子商户
     */
    fun openPayeeCode(onSuccess: (OpenPayeeCodeBean) -> Unit, onError: () -> Unit = {})   {
        // The preference records the call's outcome. It is set to true even when the body is null
        // and onSuccess is skipped.
        apiCall(call = { repoRepository.openPayeeCode() },
                onError = {
                    SpHelper.saveValue("have_shown_shop_dialog", false)
                    onError()
                },
                onSuccess = {
                    SpHelper.saveValue("have_shown_shop_dialog", true)
                    it?.let(onSuccess)
                })
    }

    /**
     * 结算操作
     */
    fun withdraw(data: WithDrawPreRequest, onSuccess: () -> Unit) {
        // Only success reaches the caller, and no error handler is passed.
        apiCall(call = { repoRepository.withdraw(data) },
                onSuccess = {
                    onSuccess()
                })
    }


    /**
     * 协议快捷支付申请
     */
    fun protocolPayApply(data: PayRequest, onSuccess: (ProtocolPayApplyBean) -> Unit)  {
        // The empty error handler means the caller never learns of a failure. On success the toast
        // appears before onSuccess runs.
        apiCall(call = { repoRepository.protocolPayApply(data) },
                onError = { },
                onSuccess = {
                    showToast("短信验证码发送成功", CustomToast.SUCCESS)
                    it?.let(onSuccess)
                })
    }

    /**
     * This flag is separate from isRepeatedClicks, so a pending pay does not block a quick-pay
     * confirm, or the other way round.
     */
    @Volatile
    var isRepeatedClicksV2 = false

    /**
     * 协议快捷支付确认
     */
    fun quickPayConfirm(data: QuickPayConfirmBean, onSuccess: (Boolean, ErrorMessage?) -> Unit) {

        // A second confirm is dropped until the first one's callback clears the flag.
        if (isRepeatedClicksV2)
            return
        isRepeatedClicksV2 = true

        apiCall(loading = false,
                call = { repoRepository.quickPayConfirm(data) },
                onError = { onSuccess(false, it);isRepeatedClicksV2 = false },
                onSuccess = { onSuccess(true, null);isRepeatedClicksV2 = false })
    }


    /**
     * 修改商户基本信息
     */
    fun modifyMerchantInfo(data: ModifyMerchantInfoRequest, onSuccess: () -> Unit) {
        apiCall(call = { repoRepository.modifyMerchantInfo(data) },
                onSuccess = { onSuccess() })
    }


    /**
     * 修改商户头像信息
     */
    fun modifyMerchantHeadPicInfo(data: ModifyMerchantInfoRequest, onSuccess: () -> Unit) {

        // Sends the request through the same repository call as modifyMerchantInfo.
        apiCall(call = { repoRepository.modifyMerchantInfo(data) },
                onSuccess = { onSuccess() })

    }


    /**
     * 交易查询
     */
    fun tradeQuery(data: TradeQueryRequest, onSuccess: (TradeQueryBean?) -> Unit) {

        // Shows no toast, and the result is passed through even when null.
        apiCall(isToast = false,
                call = { repoRepository.tradeQuery(data) },
                onSuccess = { onSuccess(it) })
    }

    /**
     * 设备绑定检测
     */
    fun checkBind(deviceNo : String, onSuccess: (CheckBindBean?,Boolean) -> Unit)  {
        // The Boolean tells whether the call itself succeeded. The binding state is in the
        // CheckBindBean.
        apiCall(call = { repoRepository.checkBind(deviceNo) },
                onError = { onSuccess(null,false) },
                onSuccess = { onSuccess(it,true) })
    }

    companion object {
        const val KEY_QR_CODE = "qr_code"
        const val KEY_BAR_CODE = "bar_code"
        const val KEY_CODE_TYPE = "type"
        const val KEY_CODE_CONTENT = "content"

        const val RC_ADD_BANK_CARD_CODE = 1011

        // 倒计时剩余毫秒数，-1 表示没有进行中的倒计时
        var countValue: Long = -1
            set(value) {
                // Storing 0 becomes -1, so a zero remainder counts as no countdown. Being in the
                // companion, the value outlives any single ViewModel.
                field = if (value == 0L) -1 else value
            }
    }
}
