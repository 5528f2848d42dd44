/*
 * Backs the bank card screens: most operations send one request through RepoRepository with
 * apiCall and pass a non-null result to a caller callback or a LiveData. A one-second SMS code
 * countdown feeds countDown, and its remaining milliseconds are copied into the companion's
 * countValue. Because of that copy, a new instance created while time remains picks up the
 * countdown in init. addbankCard and getCardInfo ignore calls while an earlier one is pending,
 * using volatile flags that both outcomes clear.
 */
package com.talnevel.xs.core.ui.card

import android.arch.lifecycle.MutableLiveData
import android.os.CountDownTimer
import com.talnevel.xs.core.base.BaseViewModel
import com.talnevel.xs.core.bean.AddBankCardRequest
import com.talnevel.xs.core.bean.BankCardInfoResponse
import com.talnevel.xs.core.bean.CardNoBean
import com.talnevel.xs.core.bean.CardSigningBean
import com.talnevel.xs.core.bean.CommonBlankRequest
import com.talnevel.xs.core.bean.ConfirmSigningRequest
import com.talnevel.xs.core.bean.RecognizePicRequest
import com.talnevel.xs.core.bean.RecognizePicResponse
import com.talnevel.xs.core.bean.SigningBean
import com.talnevel.xs.core.bean.SigningRequest
import com.talnevel.xs.core.bean.SupportBankResponse
import com.talnevel.xs.core.bean.UnBindCardBean
import com.talnevel.xs.core.data.RepoRepository
import com.talnevel.xs.core.utils.ext.apiCall
import com.talnevel.xs.core.utils.ext.dismissLoadingDialog
import com.talnevel.xs.core.utils.ext.showLoadingDialog
import com.talnevel.xs.core.utils.ext.showToast
import com.yuyh.library.view.CustomToast

class BankCardViewModel : BaseViewModel() {
    private val repoRepository = RepoRepository()
    val bankCardList = MutableLiveData<List<BankCardInfoResponse>>()
    val bankCardInfo = MutableLiveData<BankCardInfoResponse>()
    val addBankCard = MutableLiveData<CommonBlankRequest>()
    val unbindCard = MutableLiveData<CommonBlankRequest>()
    val recongnizeCardInfo = MutableLiveData<RecognizePicResponse>()

    var countDown: MutableLiveData<Int> = MutableLiveData()
    var countDownTimeUnit: CountDownTimer? = null

    /**
     * Resumes a countdown left by an earlier instance. countValue must be reset to -1 before
     * startSignInCountdown, which otherwise returns at once. For example, countValue 42500 shows
     * 42 and runs a 42500 ms timer.
     */
    init {
        if (countValue != -1L) {
            countDown.value = (countValue / 1000).toInt()
            val left = countValue
            countValue = -1L
            startSignInCountdown(left)
        }
    }

    private fun startSignInCountdown(time: Long) {
        // Does nothing while countValue holds a remaining time, so a second
        // timer is not started on top of a running one.
        if (countValue != -1L) return
        // Each tick posts whole seconds left and stores the exact milliseconds in countValue, so a
        // later instance can resume. onFinish posts 0 and clears countValue.
        countDownTimeUnit = object : CountDownTimer(time, 1000) {
            override fun onFinish() {
                countDown.postValue(0)
                countValue = -1L
            }

            override fun onTick(millisUntilFinished: Long) {
                countDown.postValue((millisUntilFinished / 1000).toInt())
                countValue = millisUntilFinished
            }
        }.also { it.start() }
    }

    /**
     * Uses setValue rather than postValue, so this must run on the main thread. Clearing
     * countValue lets the next startSignInCountdown start a timer.
     */
    fun stopSignInCountdown() {
        countDownTimeUnit?.cancel()
        countDown.value = 0
        countValue = -1L
    }

    /**
     * The code sends a fixed type value. On failure any countdown is stopped. On success a 60 s
     * countdown starts, which does nothing if countValue still holds time.
     */
    fun sendVerCode(phone: String) {
        apiCall(
            call = { repoRepository.sendVerCode(phone, "100008") },
            onError = { stopSignInCountdown() },
            onSuccess = {
                showToast("短信验证码发送成功", CustomToast.SUCCESS)
                startSignInCountdown(60000)
            }
        )

    }

    /**
     * Guards addbankCard against a second request while one is pending.
     */
    @Volatile
    var isRepeatedClicks: Boolean = false
    /**
     * A null list is dropped and onSuccess is not called. The result goes only to the callback,
     * never into bankCardList.
     */
    fun getBankList(onSuccess: (List<BankCardInfoResponse>) -> Unit, isLoading: Boolean) {
        apiCall(
            loading = isLoading,
            call = { repoRepository.getBankCardList() },
            onSuccess = {
                it?.let(onSuccess)
            }
        )
    }

    fun getBankCardInfo(id: String) {
        apiCall(
            call = { repoRepository.getBankCardInfo(id) },
            onSuccess = {
                bankCardInfo.value = it
            }
        )
    }

    fun addbankCard(addBankCardRequest: AddBankCardRequest,
                    onSuccess: (CardSigningBean) -> Unit,
                    onError: (String?) -> Unit) {
        // Any call made while a request is pending is ignored. Both outcomes reset the flag.
        if (isRepeatedClicks) return
        isRepeatedClicks = true
        apiCall(
            call = { repoRepository.addBankCard(addBankCardRequest) },
            onError = {
                onError(it?.content)
                isRepeatedClicks = false
            },

            onSuccess = {
                it?.let(onSuccess)
                isRepeatedClicks = false
            }
        )
    }

    fun unbindBankCard(data: UnBindCardBean, onSuccess: () -> Unit) {
        if (data.pwd.isNullOrBlank()) {
            showToast("请输入支付密码")
            return
        }
        // The blank check runs first, so here pwd is non-null. Any non-blank value that is not
        // exactly six characters long is rejected before a request is made.
        if (data.pwd.length != 6) {
            showToast("请输入正确的支付密码")
            return
        }
        apiCall(
            call = { repoRepository.unBindCard(data) },
            onSuccess = {
                onSuccess()
            }
        )
    }

    //图片识别卡号
    fun bankCardRecognition(picRequest: RecognizePicRequest, onSuccess: (cardNo: String?) -> Unit) {
        apiCall(
            call = { repoRepository.bankCardRecognition(picRequest) },
            onSuccess = {
                onSuccess(it?.cardNo)
            }
        )
    }

    fun getSupportBank(onSuccess: (List<SupportBankResponse>) -> Unit) {
        apiCall(
            call = { repoRepository.getSupportBank() },
            onSuccess = {
                it?.let(onSuccess)
            }
        )
    }

    /**
     * Guards getCardInfo the same way isRepeatedClicks guards addbankCard.
     */
    @Volatile
    var isRepeatedClicks2: Boolean = false
    fun getCardInfo(data: CardNoBean, onSuccess: (response: RecognizePicResponse) -> Unit) {
        if (isRepeatedClicks2) return
        isRepeatedClicks2 = true
        // The dialog is shown here, so apiCall's own loading is turned off.
        showLoadingDialog()
        apiCall(
            loading = false,
            call = { repoRepository.getCardInfo(data) },
            onError = {
                dismissLoadingDialog()
                isRepeatedClicks2 = false
            },
            onSuccess = {
                it?.let(onSuccess)
                isRepeatedClicks2 = false
            }
        )
    }

    /**
     * apiCall's loading is off, and this method dismisses the loading dialog in both outcomes.
     */
    fun fetchSignByBankCode(data: SigningRequest, onSuccess: (response: SigningBean) -> Unit) {
        apiCall(
            loading = false,
            call = {
                repoRepository.fetchSignByBankCode(data)
            },
            onError = { dismissLoadingDialog() },
            onSuccess = {
                dismissLoadingDialog()
                it?.let(onSuccess)
            }
        )
    }

    /**
     * The server's message is toasted whatever it says. The callback gets true only when rspCod
     * equals "00", and gets false on any other code or on a failed call.
     */
    fun protocolConfirm(data: ConfirmSigningRequest, onSuccess: (Boolean) -> Unit) {
        apiCall(
            call = { repoRepository.protocolConfirm(data) },
            onError = { onSuccess(false) },
            onSuccess = {
                showToast(it?.rspMsg)
                if (it?.rspCod == "00") onSuccess(true) else onSuccess(false)
            }
        )
    }


    companion object {
        const val CODE_CARD = 2002
        const val CODE_ORDER = 3003
        const val KEY_DATA = "data"
        const val CODE_SIGNING_CARD = "code"
        /**
         * Stores 0 as -1, so a countdown that has run out reads the same as no countdown. A final
         * tick of 0 ms leaves -1, and init then does not resume.
         */
        var countValue = -1L
            set(value) {
                field = if (value == 0L) -1L else value
            }
    }
}
