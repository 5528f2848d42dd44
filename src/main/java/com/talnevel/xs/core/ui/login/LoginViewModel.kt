/*
 * Handles phone login by password or SMS code, token refresh, registration, SMS code sending and
 * checking, and two resend countdowns. Each network action goes through apiCall with a call block
 * and success or error handlers. After a successful login or refresh, the tokens are saved through
 * SpHelper, and readyIM then reads those saved values back to open the socket and record the login
 * state. The two countdowns keep their remaining milliseconds in companion fields that outlive the
 * view model, so a new instance resumes a running count in init. The first countdown is for login
 * codes, the second for codes sent by sendVerCodeWithType.
 */
package com.talnevel.xs.core.ui.login

import android.app.Activity
import android.arch.lifecycle.MutableLiveData
import android.content.Intent
import android.os.CountDownTimer
import com.talnevel.xs.core.base.BaseViewModel
import com.talnevel.xs.core.bean.CheckAppBean
import com.talnevel.xs.core.bean.CheckAppRequest
import com.talnevel.xs.core.bean.CheckVerCodeRequest
import com.talnevel.xs.core.bean.ErrorMessage
import com.talnevel.xs.core.bean.RefreshTokenRequest
import com.talnevel.xs.core.bean.RequestRegisterBean
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.data.RepoRepository
import com.talnevel.xs.core.data.SpHelper
import com.talnevel.xs.core.utils.ext.apiCall
import com.talnevel.xs.core.utils.ext.dismissLoadingDialog
import com.talnevel.xs.core.utils.ext.showLoadingDialog
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.siliaonew.app.App
import com.talnevel.xs.siliaonew.nets.PGService
import com.talnevel.xs.siliaonew.utils.ToolsUtils
import com.yuyh.library.view.CustomToast

class LoginViewModel : BaseViewModel() {

    private val repoRepository = RepoRepository()
    var countDownTimeUnit: CountDownTimer? = null
    var countDownTimeUnit1: CountDownTimer? = null

    private val mPgService = PGService.getInstance()

    companion object {
        const val OFFLINE_CODE_KEY="offline_dialog"

        // Remaining milliseconds of the login-code countdown, shared by every instance. A value of
        // -1 means no countdown is running, and the setter turns 0 into -1 so a finished count
        // reads as idle.
        var countValue = -1L
            set(value) {
                field = if (value == 0L) -1L else value
            }

        // Same rule as countValue, applied to the second countdown.
        var countValue1 = -1L
            set(value) {
                field = if (value == 0L) -1L else value
            }
    }

    val isPwdLogin = MutableLiveData<Boolean>()
    val isSelectedUserInfo = MutableLiveData<Boolean>()
    val phone = MutableLiveData<String>()
    val pwd = MutableLiveData<String>()
    val pwd2 = MutableLiveData<String>()
    val code = MutableLiveData<String>()
    val verCode = MutableLiveData<String>()
    val headUrl = MutableLiveData<String>()
    val nickName = MutableLiveData<String>()
    /**
     * Seconds left for display. It is set to 0 when a countdown finishes or is stopped.
     */
    var countDown = MutableLiveData<Int>()
    var countDown1 = MutableLiveData<Int>()

    init {
        isPwdLogin.value = true
        isSelectedUserInfo.value = true
        phone.value = SpHelper.getString("user_phone", "")
        pwd.value = ""
        code.value = ""
        // Resumes a countdown left by an earlier instance. With 42500 ms stored, countDown shows
        // 42 and the field is reset to -1 so the start guard passes. A new timer then runs for the
        // full 42500 ms.
        if (countValue != -1L) {
            countDown.value = (countValue/1000).toInt()
            val left = countValue
            countValue = -1L
            startSignInCountdown(left)
        }
        // Same resume step for the second countdown.
        if (countValue1 != -1L) {
            countDown1.value = (countValue1/1000).toInt()
            val left1 = countValue1
            countValue1 = -1L
            startSignInCountdown1(left1)
        }
    }


    /** 登录 */
    fun login(activity: Activity,onSuccess: () -> Unit, onError: (errorMessage: ErrorMessage) -> Unit) {
        // On success the expiry is saved in epoch seconds. For example, a current time of 1000 and
        // an expires_in of 7200 store 8200, while a missing expires_in stores the current time.
        // readyIM is called last because it reads the token and IM values back from SpHelper
        // rather than from the response.
        apiCall(
                false,
                call = {
                    showLoadingDialog()
                    if (isPwdLogin.value == true) {
                        // Password login sends an empty code and code login sends an empty
                        // password, so isPwdLogin decides which credential the repository
                        // receives.
                        repoRepository.login(phone.value ?: "", pwd.value ?: "", "")
                    } else {
                        repoRepository.login(phone.value ?: "", "", code.value ?: "")
                    }
                },
                onError = {
                    dismissLoadingDialog()
                    onError(it)
                },
                onSuccess = {
                    AppConfig.accessToken = it?.access_token ?: ""
                    SpHelper.saveValue("token", AppConfig.accessToken)
                    SpHelper.saveValue("user_phone", phone.value ?: "")
                    SpHelper.saveValue("imserver_url", it?.imServerUrl ?: "")
                    SpHelper.saveValue("im_token", it?.uim_token ?: "")
                    SpHelper.saveValue("SOCOPE",it?.scope?:"")
                    val nowTime = System.currentTimeMillis() / 1000
                    val expiresTime = nowTime + (it?.expires_in?.toLong() ?: 0L)
                    SpHelper.saveValue("overdue_time", expiresTime)
                    SpHelper.saveValue("refresh_token", it?.refresh_token?:"")
                    readyIM(activity)
                }
        )
    }

    /**
     * 刷新accessToken
     *
     */
    fun refreshToken(activity: Activity) {
        // Clearing the in-memory token before the request leaves it empty if the refresh fails.
        AppConfig.accessToken = ""
        // On failure the user sees a toast, LoginActivity is opened and the current activity is
        // finished. On success the token, scope, expiry and refresh token are stored as in login,
        // but imserver_url and im_token are not rewritten, so readyIM reuses the values saved by
        // the last login.
        apiCall(
                false,
                false,
                call = {
                    showLoadingDialog()
                    val refreshToken = SpHelper.getString("refresh_token")
                    val socope = SpHelper.getString("SOCOPE")
                    repoRepository.refreshToekn(RefreshTokenRequest(1, refreshToken,socope))
                },
                onError = {
                    dismissLoadingDialog()
                    showToast("请重新登录")
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                    activity.finish()
                },
                onSuccess = {
                    AppConfig.accessToken = it?.access_token ?: ""
                    SpHelper.saveValue("token", AppConfig.accessToken)
                    SpHelper.saveValue("SOCOPE", it?.scope?:"")
                    val nowTime = System.currentTimeMillis() / 1000
                    val expiresTime = nowTime + (it?.expires_in?.toLong() ?: 0L)
                    SpHelper.saveValue("overdue_time", expiresTime)
                    SpHelper.saveValue("refresh_token", it?.refresh_token?:"")
                    readyIM(activity)
                }
        )
    }

    /**
     * 流程处理
     */
    fun readyIM(activity: Activity) {
        // All values are read back from SpHelper, so this must run after login or refresh has
        // saved them.
        val mIM_URL = SpHelper.getString("imserver_url")
        val mIM_TOKEN = SpHelper.getString("im_token")
        val mAccessToken = SpHelper.getString("token")
        App.getInstance().initSocket(mIM_URL, mIM_TOKEN)
        ToolsUtils.savesb(App.getInstance().applicationContext, "mytoken", mAccessToken)
        // Passes the current field values. In an instance where no form input has changed them,
        // code and pwd hold the empty strings set in init and phone holds the stored number.
        ToolsUtils.ready(mPgService, code.value, phone.value, pwd.value, activity)
        ToolsUtils.saveLoginstate(activity,true,1)
        ToolsUtils.saveloginUser(phone.value,0)
    }


    fun sendLoginVerCode() {
        // A failed send resets the login countdown to 0 and idle. A successful send starts a 60000
        // ms countdown, which is skipped if one is already running.
        apiCall(
                call = {
                    repoRepository.sendVerCode(phone.value?:"", "100003")
                },
                onError = {
                    stopSignInCountdown()
                },
                onSuccess = {
                    showToast("短信验证码发送成功", CustomToast.SUCCESS)
                    startSignInCountdown(60000)
                }
        )
    }

    /** 发送短信验证码 */
    fun sendVerCodeWithType(onSuccess: () -> Unit, onError: (errorMessage: ErrorMessage) -> Unit,reqType:String="100001") {
        // Works like sendLoginVerCode but drives the second countdown and forwards the result to
        // the caller's callbacks. reqType is sent as given, with a default when omitted.
        apiCall(
                call = {
                    repoRepository.sendVerCode(phone.value ?: "", reqType)
                },
                onError = {
                    stopSignInCountdown1()
                    onError(it)
                },
                onSuccess = {
                    showToast("短信验证码发送成功", CustomToast.SUCCESS)
                    startSignInCountdown1(60000)
                    onSuccess()
                }
        )
    }

    /** 注册 */
    fun register(onSuccess: () -> Unit) {
        // Passes phone, pwd, verCode, headUrl and nickName as they are, including nulls, where the
        // other calls substitute an empty string.
        apiCall(
                call = {
                    repoRepository.register(RequestRegisterBean(phone.value, pwd.value, verCode.value, headUrl.value, nickName.value))
                },
                onSuccess = {
                    onSuccess()
                }
        )
    }

    /** 验证短信验证码 */
    fun checkVerCode(onSuccess: () -> Unit,reqType:String="100005") {
        // Checks the verCode field, not the code field used by SMS login.
        apiCall(
                call = {
                    val request = CheckVerCodeRequest(verCode.value ?: "", phone.value ?: "", reqType)
                    repoRepository.checkVerCode(request)
                },
                onSuccess = {
                    onSuccess()
                }
        )
    }

    /**
     * 开始登录倒计时
     */
    private fun startSignInCountdown(time: Long) {
        // Starts only when idle. A call made while a count is running is ignored, because onTick
        // keeps countValue above -1.
        if (countValue == -1L) {
            countDownTimeUnit = object : CountDownTimer(time, 1000) {
                override fun onFinish() {
                    countDown.value = 0
                    countValue = -1L
                }

                // Fires about once per second. Storing the remaining milliseconds lets a later
                // instance resume from this point.
                override fun onTick(millisUntilFinished: Long) {
                    countDown.value = (millisUntilFinished / 1000).toInt()
                    countValue = millisUntilFinished
                }
            }.start()
        }
    }

    fun getCheckStatus(data: CheckAppRequest, onSuccess: (bean: CheckAppBean?) -> Unit) {
        // AppConfig.checkStatus is set before the callback runs, so the callback already sees the
        // new status.
        apiCall(
                call = {
                    repoRepository.getCheckStatus(body = data)
                },
                onSuccess = {
                    AppConfig.checkStatus = it?.checkStatus
                    onSuccess(it)
                }
        )
    }

    /**
     * 停止登陆倒计时，并清除缓存的数据
     */
    fun stopSignInCountdown() {
        // Cancels the timer, shows 0 and marks the count idle so the next start call passes its
        // guard.
        countDownTimeUnit?.cancel()
        countDown.value = 0
        countValue = -1L
    }


    /**
     * 开始注册倒计时
     */
    private fun startSignInCountdown1(time: Long) {
        // Same guard and tick logic as the login countdown, but the LiveData is updated with
        // postValue, which may be called from any thread.
        if (countValue1 == -1L) {
            countDownTimeUnit1 = object : CountDownTimer(time, 1000) {
                override fun onFinish() {
                    countDown1.postValue(0)
                    countValue1 = -1L
                }

                override fun onTick(millisUntilFinished: Long) {
                    countDown1.postValue((millisUntilFinished / 1000).toInt())
                    countValue1 = millisUntilFinished
                }
            }.start()
        }
    }

    /**
     * 停止注册倒计时，并清除缓存的数据
     */
    fun stopSignInCountdown1() {
        // Stops the second countdown the same way stopSignInCountdown stops the first.
        countDownTimeUnit1?.cancel()
        countDown1.value = 0
        countValue1 = -1L
    }

}
