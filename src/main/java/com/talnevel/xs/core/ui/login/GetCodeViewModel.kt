/*
 * Backs a phone login and registration screen. Form fields live in LiveData; login picks password
 * or SMS-code mode, stores the returned tokens in SpHelper, then calls readyIM, which reads them
 * back to start the IM socket and save login state. Each SMS send (login or register) starts its
 * own 60-second CountDownTimer. The remaining milliseconds are mirrored into companion fields, so
 * a later instance's init resumes a running countdown. refreshToken swaps the stored refresh token
 * for new tokens, or sends the user back to LoginActivity if that fails.
 */
package com.talnevel.xs.core.ui.login

import android.app.Activity
import android.arch.lifecycle.MutableLiveData
import android.content.Intent
import android.os.CountDownTimer

import com.talnevel.xs.core.base.BaseViewModel
import com.talnevel.xs.core.bean.ErrorMessage
import com.talnevel.xs.core.bean.RefreshTokenRequest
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

class GetCodeViewModel : BaseViewModel(){
    private val repoRepository = RepoRepository()
    private val mPgService = PGService.getInstance()
    val isPwdLogin = MutableLiveData<Boolean>()
    val phone = MutableLiveData<String>()
    val pwd = MutableLiveData<String>()
    val pwd2 = MutableLiveData<String>()
    val code = MutableLiveData<String>()
    val verCode = MutableLiveData<String>()
    var countDownTimeUnit : CountDownTimer? = null
    var countDownTimeUnit1 : CountDownTimer? = null
    var countDown = MutableLiveData<Int>()
    var countDown1 = MutableLiveData<Int>()

    init {
        isPwdLogin.value = false //获取的验证码登录
        phone.value = SpHelper.getString("user_phone", "")
        pwd.value = ""
        code.value = ""

        // Resumes a countdown left by an earlier instance. For example, countValue 42000 shows 42
        // and starts a 42000 ms timer.
        if (countValue != -1L) {
            countDown.value = (countValue / 1000).toInt()
            val left = countValue
            // This must be reset before the call, because startSignInCountdown only starts a timer
            // while countValue is -1.
            countValue = -1L
            startSignInCountdown(left)
        }

        if (countValue1 != -1L) {
            countDown1.value = (countValue1 / 1000).toInt()
            val left1 = countValue1
            countValue1 = -1L
            startSignInCountdown1(left1)
        }
    }

    fun login(activity: Activity, onSuccess: () -> Unit, onError: (ErrorMessage) -> Unit) {
        // Password mode sends an empty code and code mode sends an empty password. The loading
        // dialog opens inside the call and is closed by onError.
        apiCall(false,
                call = {
                    showLoadingDialog()
                    if (isPwdLogin.value == true) {
                        repoRepository.login(phone.value ?: "", pwd.value ?: "", "")
                    } else {
                        repoRepository.login(phone.value ?: "", "", code.value ?: "")
                    }
                },
                onError = { dismissLoadingDialog();onError(it) },
                onSuccess = {
                    AppConfig.accessToken = it?.access_token ?: ""
                    SpHelper.saveValue("token", AppConfig.accessToken)
                    SpHelper.saveValue("user_phone", phone.value ?: "")
                    SpHelper.saveValue("imserver_url", it?.imServerUrl ?: "")
                    SpHelper.saveValue("im_token", it?.uim_token ?: "")
                    SpHelper.saveValue("SOCOPE", it?.scope ?: "")
                    val overdue = System.currentTimeMillis() / 1000 + (it?.expires_in?.toLong() ?: 0L)
                    SpHelper.saveValue("overdue_time", overdue)
                    SpHelper.saveValue("refresh_token", it?.refresh_token ?: "")

                    readyIM(activity)
                })
    }

//主动刷新token
    fun refreshToken(activity: Activity){
        // The access token is emptied before the request, so it stays empty unless onSuccess
        // writes a new one.
        AppConfig.accessToken=""
        apiCall(false,false,{
            showLoadingDialog()
            val refresh_token=SpHelper.getString("refresh_token")
            val SOCOPE=SpHelper.getString("SOCOPE")
            // The refresh token and scope come from the values saved by login or by an earlier
            // refresh.
            val s = RefreshTokenRequest(1,refreshToken = refresh_token,scope = SOCOPE)
            repoRepository.refreshToekn(s)
        },{
            // On failure the user is sent to LoginActivity and the current activity is finished.
            dismissLoadingDialog()
            showToast("请重新登录")
            activity.startActivity(Intent(activity,LoginActivity::class.java))
            activity.finish()
        },{
            AppConfig.accessToken = it?.access_token ?: ""
            SpHelper.saveValue("token",AppConfig.accessToken)
            SpHelper.saveValue("SOCOPE", it?.scope ?: "")
            // Expiry is stored as absolute epoch seconds. For example, a current time of 1000 s
            // with expires_in 7200 gives 8200. If expires_in is missing, the current time is
            // stored.
            val overdue = System.currentTimeMillis() / 1000 + (it?.expires_in?.toLong() ?: 0L)
            SpHelper.saveValue("overdue_time", overdue)
            SpHelper.saveValue("refresh_token", it?.refresh_token ?: "")
            readyIM(activity)
        })
    }


    /**
     * Reads the stored IM server, IM token and access token, so it must run after the SpHelper
     * saves in login or refreshToken.
     */
    fun readyIM(activity: Activity){
        val uimServerString = SpHelper.getString("imserver_url")
        val uimTokenString = SpHelper.getString("im_token")
        val token = SpHelper.getString("token")
        App.getInstance().initSocket(uimServerString, uimTokenString)
        ToolsUtils.savesb(App.getInstance().applicationContext, "mytoken", token)
        // Passes the current form values. On an instance created just to refresh, these are the
        // init values: the saved phone, an empty password and an empty code.
        ToolsUtils.ready(mPgService, code.value, phone.value, pwd.value, activity)
        ToolsUtils.saveLoginstate(activity, true, 1)
        ToolsUtils.saveloginUser(phone.value, 0)
    }

    fun sendVerCode(){
        // Login and registration use different type codes and separate countdowns, so the two
        // screens' timers don't interfere.
        apiCall(call = { repoRepository.sendVerCode(phone.value ?: "",type = "100003") },
                onError = { stopSignInCountdown() },
                onSuccess = { showToast("短信验证码发送成功", CustomToast.SUCCESS)
                    startSignInCountdown(60000)
                })
    }

    // 注册
    fun sendVerCodeRegister() {
        apiCall(call = { repoRepository.sendVerCode(phone.value ?: "", type = "100001") },
                onError = { stopSignInCountdown1() },
                onSuccess = {
                    showToast("短信验证码发送成功", CustomToast.SUCCESS)
                    startSignInCountdown1(60000)
                })

    }

    //获取验证码有效期60秒
    private fun startSignInCountdown(time: Long) {
        // Because of this guard, a second send while a countdown is running starts no second
        // timer.
        if (countValue == -1L) {
            countDownTimeUnit = object : CountDownTimer(time, 1000) {
                override fun onFinish() {
                    countDown.value = 0
                    countValue = -1L
                }

                override fun onTick(it: Long) {
                    countDown.value = (it / 1000).toInt()
                    // Mirrors the remaining milliseconds into the companion, so init of a new
                    // instance can pick up where this one stopped.
                    countValue = it
                }
            }.start()
        }
    }

    fun stopSignInCountdown() {
        countDownTimeUnit?.cancel()
        countDown.value = 0
        countValue = -1L
    }

    companion object {
        /**
         * The setter maps 0 to -1, so -1 is the single "no countdown" marker checked by init and
         * the start guard.
         */
        var countValue = -1L
            set(value) {
                if (value == 0L) {
                    field = -1L
                } else {
                    field = value
                }
            }

        var countValue1 = -1L
            set(value) {
                if (value == 0L) {
                    field = -1L
                } else {
                    field = value
                }
            }
    }

    private fun startSignInCountdown1(time: Long) {
        if (countValue1 == -1L) {
            countDownTimeUnit1= object : CountDownTimer(time, 1000) {
                override fun onFinish() {
                    // This timer updates through postValue, which delivers asynchronously, while
                    // the login timer sets the value directly.
                    countDown1.postValue(0)
                    countValue1 = -1L
                }

                override fun onTick(l: Long) {
                    countDown1.postValue((l / 1000).toInt())
                    countValue1 = l
                }
            }.start()
        }
    }

    /**
     * Cancels the timer, shows 0 and marks the countdown idle, so the next successful send can
     * start a fresh one.
     */
    fun stopSignInCountdown1() {
        countDownTimeUnit1?.cancel()
        countDown1.value = 0
        countValue1 = -1L
    }
}
