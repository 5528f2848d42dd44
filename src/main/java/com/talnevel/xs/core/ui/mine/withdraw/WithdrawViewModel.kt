/*
 * Keeps the withdrawal screen's state in LiveData and runs each repository request through
 * apiCall, updating that state in the success callback. The amount and cardId set by the screen
 * feed both the pre-withdraw check and the final withdrawal, and only the final request carries
 * pwd. Sending a verification code starts a countdown whose remaining time is also stored in
 * CodeViewModel.countValue, and -1 there means no countdown is running.
 */
package com.talnevel.xs.core.ui.mine.withdraw

import android.arch.lifecycle.MutableLiveData
import android.os.CountDownTimer
import com.talnevel.xs.core.base.BaseViewModel
import com.talnevel.xs.core.bean.BalanceResponse
import com.talnevel.xs.core.bean.BankCardInfoResponse
import com.talnevel.xs.core.bean.ErrorMessage
import com.talnevel.xs.core.bean.WithDrawPreRequest
import com.talnevel.xs.core.bean.WithDrawPreResponse
import com.talnevel.xs.core.data.RepoRepository
import com.talnevel.xs.core.ui.code.CodeViewModel
import com.talnevel.xs.core.utils.ext.apiCall
import com.talnevel.xs.core.utils.ext.getUserPhone
import com.talnevel.xs.core.utils.ext.showToast

class WithdrawViewModel : BaseViewModel() {

    private val repoRepository = RepoRepository()

    val bankList: MutableLiveData<List<BankCardInfoResponse>?> = MutableLiveData()
    val balance = MutableLiveData<String?>()
    val maxDay = MutableLiveData<String?>()
    val maxSingle = MutableLiveData<String?>()
    val amount = MutableLiveData<String?>()
    val cardId = MutableLiveData<Int?>()
    val pwd = MutableLiveData<String?>()
    val withdrawFeeRate = MutableLiveData<String?>()

    /**
     * Keeps only cards whose cardType is "DC", and runs task after bankList is set so the caller
     * can read it. A null response leaves bankList null.
     */
    fun getBankList(task: () -> Unit) {
        apiCall(call = {
            repoRepository.getBankCardList()
        }, onSuccess = {
            bankList.value = it?.filter { bankCard -> bankCard.cardType == "DC" }
            task()
        })
    }

    /**
     * A missing amount is sent as an empty string and a missing card as 0, with no password. task
     * runs only when the response is not null.
     */
    fun withdrawPre(task: (WithDrawPreResponse) -> Unit) {
        apiCall(call = {
            val withDrawRequest = WithDrawPreRequest(
                amount = amount.value ?: "",
                cardId = cardId.value ?: 0, /*银行卡id*/
                extractTime = "",
                walletPayPwd = ""
            )
            repoRepository.withdrawPre(withDrawRequest)
        }, onSuccess = {
            if (it != null)
                task(it)
        })
    }

    /**
     * Builds the same request as withdrawPre but adds pwd, and passes failures to onError.
     */
    fun withdraw(task: () -> Unit, onError: (ErrorMessage) -> Unit) {
        apiCall(call = {
            val withDrawRequest = WithDrawPreRequest(
                amount = amount.value ?: "",
                cardId = cardId.value ?: 0, /*银行卡id*/
                extractTime = "",
                walletPayPwd = pwd.value ?: ""
            )
            repoRepository.withdraw(withDrawRequest)
        }, onError = {
            onError(it)
        }, onSuccess = {
            task()
        })
    }

    /**
     * A null response sets all four fields to null before onSuccess runs.
     */
    fun getBalance(onSuccess: (BalanceResponse?) -> Unit = {}, isLoading: Boolean = true) {
        apiCall(call = {
            repoRepository.getBalance()
        }, loading = isLoading, onSuccess = {
            balance.value = it?.balance
            maxDay.value = it?.dailyExtractMaxAmount
            maxSingle.value = it?.singleExtractMaxAmount
            withdrawFeeRate.value = it?.withdrawFeeRate
            onSuccess(it)
        })
    }

    /**
     * 发送验证码
     */
    fun sendVerCode() {
        // The countdown starts only after the code was sent successfully.
        apiCall(call = {
            repoRepository.sendVerCode(getUserPhone(), "100004")
        }, onError = {
            "验证码发送失败".showToast()
        }, onSuccess = {
            startSignInCountdown(60 * 1000)
            "验证码发送成功".showToast()
        })
    }

    var countDownTimeUnit: CountDownTimer? = null
    var countDown: MutableLiveData<Int> = MutableLiveData()  //60秒倒计时
    /**
     * If CodeViewModel.countValue is not -1, no timer starts and countDown stays as it is. With
     * 60000 ms and 1000 ms ticks, a tick at 59400 ms left posts 59.
     */
    private fun startSignInCountdown(time: Long) {

        //使用liveData 保存当前剩下的时间
        if (CodeViewModel.countValue == -1L) {
            //60秒倒计时，每次1秒
            countDownTimeUnit = object : CountDownTimer(time, 1000L) {
                override fun onFinish() {
                    countDown.postValue(0)
                    // Resetting to -1 lets the next sendVerCode start a new timer.
                    CodeViewModel.countValue = -1L
                }

                override fun onTick(millisUntilFinished: Long) {
                    countDown.postValue((millisUntilFinished / 1000).toInt())
                    CodeViewModel.countValue = millisUntilFinished
                }
            }.apply {
                start()
            }
        }

    }

    /**
     * Cancels any running timer, shows 0 and clears the shared value so a new countdown can start.
     */
    fun stopSignInCountdown() {
        countDownTimeUnit?.cancel()
        countDown.value = 0
        CodeViewModel.countValue = -1L
    }

}
