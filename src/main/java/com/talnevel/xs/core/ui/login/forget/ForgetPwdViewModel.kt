/*
 * Backs a forgot-password screen: the phone, code and password LiveData fields feed three apiCall
 * requests that send a code, check it and submit the new password. After a code is sent, a
 * one-second CountDownTimer posts the remaining seconds to countDown. It also mirrors the
 * remaining milliseconds in the companion countValue, which outlives each instance, so a new view
 * model resumes the count in init. A countValue of -1 means no countdown is running.
 */
package com.talnevel.xs.core.ui.login.forget

import android.arch.lifecycle.MutableLiveData
import android.os.CountDownTimer

import com.talnevel.xs.core.base.BaseViewModel
import com.talnevel.xs.core.bean.CheckVerCodeRequest
import com.talnevel.xs.core.bean.ForgetPwdRequest
import com.talnevel.xs.core.data.RepoRepository
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.ext.apiCall
import com.talnevel.xs.core.utils.ext.showToast
import com.yuyh.library.view.CustomToast

class ForgetPwdViewModel : BaseViewModel() {

    /**
     * 倒计时效果
     */
    var countDownTimeUnit: CountDownTimer? = null
    private val repoRepository = RepoRepository()

    val phone = MutableLiveData<String>()
    val verCode = MutableLiveData<String>()
    val pwd1 = MutableLiveData<String>()
    val pwd2 = MutableLiveData<String>()

    var countDown = MutableLiveData<Int>()

    init {
        // Resume a countdown that is still running from a previous instance
        if (countValue != -1.toLong()) {
            // Shows whole seconds at once, before the first tick; for example 42500 ms shows 42.
            countDown.value = (countValue / 1000).toInt()
            val left = countValue
            // Reset to -1 first, because startSignInCountdown only creates a timer while
            // countValue is -1.
            countValue = -1L
            startSignInCountdown(left)
        }
    }

    /**
     * 发送验证码
     */
    fun sendVerCode() {
        apiCall(call = {
            KLog.e("phoneNumber:${phone.value}")
            repoRepository.sendVerCode(phone.value ?: "", "100005")
        }, onError = {
            stopSignInCountdown()
            showToast(it?.content ?: "", CustomToast.INFO)
        }) {
            showToast("\u77ed\u4fe1\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f", CustomToast.SUCCESS)
            // Counts down from about 60 seconds in one-second ticks, then ends at 0.
            startSignInCountdown(60000)
        }
    }

    /**
     * 验证验证码
     */
    fun checkVerCode(onSuccess: () -> Unit) {
        apiCall(call = {
            repoRepository.checkVerCode(CheckVerCodeRequest(verCode.value ?: "", phone.value ?: "", "100005"))
        }) {
            onSuccess()
        }
    }

    /**
     * 忘记密码
     */
    fun updatePwd(onSuccess: () -> Unit) {
        apiCall(call = {
            repoRepository.forgetPassword(ForgetPwdRequest(verCode.value ?: "", pwd1.value
                    ?: "", phone.value ?: ""))
        }) {
            showToast("\u5bc6\u7801\u8bbe\u7f6e\u6210\u529f\u3002", CustomToast.SUCCESS)
            onSuccess()
        }
    }

    /**
     * 开始倒计时
     */
    private fun startSignInCountdown(time: Long) {
        // While a timer is still running, a repeated call starts no second timer.
        if (countValue == -1.toLong()) {
            countDownTimeUnit = object : CountDownTimer(time, 1000) {
                override fun onFinish() {
                    countDown.postValue(0)
                    countValue = -1

                }

                override fun onTick(millisUntilFinished: Long) {
                    countDown.postValue((millisUntilFinished / 1000).toInt())
                    // Stores the remaining milliseconds so a later instance can resume from them.
                    countValue = millisUntilFinished
                }

            }.apply {
                this.start()
            }
        }
    }

    /**
     * 停止倒计时
     */
    fun stopSignInCountdown() {
        countDownTimeUnit?.cancel()
        // Uses value rather than postValue, so this must be called on the main thread.
        countDown.value = 0
        countValue = -1
    }

    companion object {
        var countValue: Long = -1
            set(value) {
                // Zero is stored as -1, so a count that reaches 0 reads as idle.
                field = if (value == 0.toLong()) {
                    -1
                } else {
                    value
                }
            }

    }
}
