/*
 * Sends payment-password, SMS verification-code and fingerprint-status requests to RepoRepository
 * through apiCall and reports each result to caller callbacks. It also runs a resend countdown.
 * countDown holds whole seconds for the UI. The companion countValue holds the remaining
 * milliseconds, and because it is shared it outlives any single instance. startSignInCountdown
 * only starts a timer while countValue is -1, so init and stopSignInCountdown reset it to -1
 * first.
 */
package com.talnevel.xs.core.ui.password

import android.arch.lifecycle.MutableLiveData
import android.os.CountDownTimer
import com.talnevel.xs.core.base.BaseViewModel
import com.talnevel.xs.core.bean.CheckVerCodeRequest
import com.talnevel.xs.core.bean.PayPasswordBean
import com.talnevel.xs.core.bean.ValidatePayPwdRequest
import com.talnevel.xs.core.data.RepoRepository
import com.talnevel.xs.core.utils.ext.apiCall
import com.talnevel.xs.core.utils.ext.showToast
import com.yuyh.library.view.CustomToast

class PasswordViewModel : BaseViewModel() {

    private val repoRepository = RepoRepository()

    /**
     * Seconds left on the resend countdown; it becomes 0 when the timer finishes or is stopped.
     */
    var countDown = MutableLiveData<Int>()
    var countDownTimeUnit: CountDownTimer? = null


    companion object {
        const val PWD_CHANGE = "change" // 修改支付密码
        const val PWD_FORGET = "forget" // 忘记支付密码
        const val PWD_FROM_CLASS = "class"
        const val KEY_CODE = "code"
        // 剩余倒计时毫秒数，-1 表示未在计时
        var countValue = -1L
            set(value) { field = if (value == 0L) -1L else value }
    }

    /**
     * Resumes a countdown left by an earlier instance. For example, 42500 ms left shows 42 at
     * once, then the timer restarts from 42500. countValue must be cleared first or the start
     * guard would skip the timer.
     */
    init {
        // 恢复未结束的倒计时
        if (countValue != -1L) {
            countDown.value = (countValue / 1000).toInt()
            val left = countValue
            countValue = -1L
            startSignInCountdown(left)
        }
    }

    /**
     * 设置支付密码
     */
    fun payPassword(data: PayPasswordBean, onSuccess : ()->Unit) {
        apiCall(
            call = { repoRepository.payPassword(data)},
            onSuccess = { onSuccess() })
    }

    /**
     * 获取验证码
     */
    fun sendVerCode(phone: String) {
        // The countdown starts only after the send succeeds; a failure cancels any running timer
        // and shows 0.
        apiCall(
                call = { repoRepository.sendVerCode(phone,"100007")},
                onError = { _ -> stopSignInCountdown() },
                onSuccess = {
                    showToast("短信验证码发送成功", CustomToast.SUCCESS)
                    startSignInCountdown(60 * 1000)
                })
    }

    /**
     * 校验验证码
     */
    fun checkVerCode(msgCode: String, phoneNumber: String, onSuccess : ()->Unit) {
        apiCall(
            call = {
                repoRepository.checkVerCode(
                        CheckVerCodeRequest(
                                msgCode, phoneNumber, type = "100007"
                        )
                )
            }, onSuccess = { onSuccess.invoke() }
        )
    }

    /**
     * 校验支付密码
     */
    fun validatePayPwd(isToast:Boolean,data : ValidatePayPwdRequest,onResults:(isCheckSuccess : Boolean)->Unit) {
        // The caller receives only pass or fail as a Boolean, not the response.
        apiCall(isToast = isToast, call = {repoRepository.validatePayPwd(data)},
                onError = {
                    onResults(false)
                },onSuccess = {onResults(true)})
    }

    /**
     * 校验支付密码
     */
    fun validatePayPwdV2(isToast:Boolean,data : ValidatePayPwdRequest,onResults:(isCheckSuccess : Boolean,title:String?)->Unit) {
        // Makes the same request as validatePayPwd, but on failure also passes the error's
        // content, which is null when the error is null.
        apiCall(isToast = isToast, call = {repoRepository.validatePayPwd(data)},
                onError = {
                    onResults(false,it?.content)
                },onSuccess = {onResults(true,null)})
    }


    /**
     * 是否绑指纹
     */
    fun fingerprintStatus(fingerprintStatus:String,onSuccess : ()->Unit) {
        apiCall(
            call = { repoRepository.fingerprintStatus(fingerprintStatus)
            }, onSuccess = { onSuccess.invoke() }
        )
    }

    /**
     * 倒计时
     */
    private fun startSignInCountdown(time: Long) {
        // While a timer is running, further calls are ignored, so repeated sends cannot stack
        // timers.
        if (countValue == -1L) {
          countDownTimeUnit = object : CountDownTimer(time, 1000) {
                override fun onFinish() {
                    countDown.postValue(0)
                    // Resetting to -1 allows the next send to start a new countdown.
                    countValue = -1
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, so 59800 ms shows 59.
                    countDown.postValue((millisUntilFinished / 1000).toInt())
                    // Stores the remaining milliseconds so that a later instance can resume from
                    // them.
                    countValue = millisUntilFinished
                }
            }.apply { start() }
        }
    }

    /**
     * 停止计时
     */
    fun stopSignInCountdown() {
        countDownTimeUnit?.cancel()
        countDown.value = 0
        countValue = -1
    }

}
