/*
 * Wraps fingerprint checks and authentication behind one API that picks a backend by Android
 * version: below M it only reports that fingerprint use is unsupported, from M up to but not
 * including P it uses the platform FingerprintManager, and from P on it uses
 * FingerprintManagerCompat. The constructor sets at most one of the two manager fields, and every
 * later method branches on the same version ranges, so it reads the field init filled. Callers
 * check hardware and enrolment, then start listening, which stores a fresh cancellation signal
 * that stopsFingerPrintListen cancels and clears.
 */
package com.talnevel.xs.core.fingerprint

import android.app.Activity
import android.content.Context
import com.talnevel.xs.core.UenApp
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat

import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.ext.showToast

class FingerprintManagement(context: Context) {

    companion object {
        /**
         * Built lazily on the first getInstance call with the application object, so the version
         * checks and any toast in init run once, at that moment.
         */
        private val shared by lazy { FingerprintManagement(UenApp.application) }

        /** One instance on the application context. */
        @JvmStatic
        fun getInstance(): FingerprintManagement = shared
    }
    /**
     * Set only from M to below P; otherwise null, and the safe calls on it then do nothing.
     */
    private var fingerprint: FingerprintManager? = null
    /**
     * Set only on P and later.
     */
    private var compat: FingerprintManagerCompat? = null
    /**
     * Signal for the platform listen; replaced on each lambda-based start and cleared by
     * stopsFingerPrintListen.
     */
    private var mCancellationSignal: CancellationSignal? = null
    /**
     * Signal for the compat listen, kept apart from the platform one because the types differ.
     */
    private var signal: android.support.v4.os.CancellationSignal? = null

    init {
        when {
            // Below M neither manager is created, so both stay null and the other methods take
            // their own below-M branches.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> "您的系统版本过低，不支持指纹功能".showToast()
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> {
                // The as? cast leaves the field null if the service is missing or of another type,
                // and the checks then report false.
                fingerprint = context.getSystemService(Context.FINGERPRINT_SERVICE) as? FingerprintManager?
            }
            else -> {
                compat = FingerprintManagerCompat.from(context)
            }
        }
    }


    /**
     * 是否有指纹硬件
     */
    fun hasFingerHard(): Boolean {
        // Ranges match init: on API 26 the second branch reads the platform manager, on API 29 the
        // compat one; a null manager gives false.
        return when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> {
                "您的系统版本过低，不支持指纹功能".showToast()
                false
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> {
                fingerprint?.isHardwareDetected ?: false
            }
            else -> {
                compat?.isHardwareDetected ?: false
            }
        }

    }

    /**
     * 0: no fingerprint hardware, 1: none enrolled, 3: fingerprint pay can start.
     */
    fun checkFingerprint(activity: Activity): Int = when {
        // Hardware is checked first, so below M hasFingerHard shows its toast and returns 0 before
        // hasFingerInput runs, and the toast appears once.
        !hasFingerHard() -> 0
        !hasFingerInput() -> 1
        else -> 3
    }

    /**
     * 检查录入的指纹
     */
    fun hasFingerInput(): Boolean {
        return when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> {
                "您的系统版本过低，不支持指纹功能".showToast()
                false
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> {
                fingerprint?.hasEnrolledFingerprints() ?: false
            }
            else -> {
                compat?.hasEnrolledFingerprints() ?: false
            }
        }
    }

    /**
     * Uses whatever compat signal is stored instead of creating one, and does nothing below P
     * because compat is null there; callback must not be null.
     */
    fun startFingerPrintListen(callback: FingerprintManagerCompat.AuthenticationCallback?) {
        compat?.authenticate(null, 0, signal, callback!!, null)
    }

    /**
     * Uses whatever platform signal is stored, and does nothing outside M to below P; callback
     * must not be null.
     */
    fun startFingerPrintListen(callback: FingerprintManager.AuthenticationCallback?) {
        fingerprint?.authenticate(null, mCancellationSignal, 0, callback!!, null)
    }

    /**
     * Reports each outcome as callback(message, errorId, success): errors pass the system error
     * id, help and rejected attempts pass -1 with false, and success passes -1 with true.
     */
    fun startFingerPrintListen(callback: (result: String, errMsgId: Int, isSuccess: Boolean) -> Unit) {
        when {
            // Below M the callback fires at once with id -1 instead of starting a listen.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> callback("您的系统版本过低，不支持指纹功能", -1, false)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> {
                // A new signal per start replaces any earlier one, so stopsFingerPrintListen
                // cancels only the latest listen.
                mCancellationSignal = CancellationSignal()
                fingerprint?.authenticate(null, mCancellationSignal, 0,
                    object : FingerprintManager.AuthenticationCallback() {
                        override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
                            super.onAuthenticationError(errMsgId, errString)
                            KLog.d("fingerprint", "onAuthenticationError：$errString,errMsgId = $errMsgId")
                            // Null or blank error text is only logged, so the caller gets no
                            // callback for it.
                            if (!errString.isNullOrBlank()) {
                                callback(errString.toString(), errMsgId, false)
                            }
                        }

                        override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence?) {
                            super.onAuthenticationHelp(helpMsgId, helpString)
                            KLog.d("fingerprint", "onAuthenticationHelp：$helpString")
                            if (!helpString.isNullOrBlank()) {
                                callback(helpString.toString(), -1, false)
                            }
                        }

                        override fun onAuthenticationFailed() {
                            super.onAuthenticationFailed()
                            KLog.d("fingerprint", "onAuthenticationFailed：指纹验证失败")
                            // A rejected finger does not end the listen, so this can fire several
                            // times in one session.
                            callback("指纹验证失败，请再试一次", -1, false)
                        }

                        override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
                            super.onAuthenticationSucceeded(result)
                            KLog.d("fingerprint", "onAuthenticationSucceeded：验证成功")
                            callback("验证成功", -1, true)
                        }
                    }, null)
            }
            else -> {
                // Compat path for P and later stores its signal in the separate signal field.
                signal = android.support.v4.os.CancellationSignal()
                compat?.authenticate(null, 0, signal, object : FingerprintManagerCompat.AuthenticationCallback() {
                    override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                        super.onAuthenticationSucceeded(result)
                        KLog.d("compat", "onAuthenticationSucceeded：验证成功")
                        callback("验证成功", -1, true)
                        // Runs after the callback; no crypto object was passed to authenticate, so
                        // the safe-call chain yields null and nothing is finalized.
                        result?.cryptoObject?.cipher?.doFinal()
                    }

                    override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence?) {
                        super.onAuthenticationHelp(helpMsgId, helpString)
                        KLog.d("compat", "onAuthenticationHelp：$helpString")
                        if (!helpString.isNullOrBlank()) {
                            callback(helpString.toString(), -1, false)
                        }
                    }

                    override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
                        super.onAuthenticationError(errMsgId, errString)
                        KLog.d("compat", "onAuthenticationError：$errString,errMsgId = $errMsgId")
                        if (!errString.isNullOrBlank()) {
                            callback(errString.toString(), errMsgId, false)
                        }
                    }

                    override fun onAuthenticationFailed() {
                        super.onAuthenticationFailed()
                        KLog.d("compat", "onAuthenticationFailed：指纹验证失败")
                        callback("指纹验证失败，请再试一次", -1, false)
                    }
                }, null)
            }
        }

    }

    /**
     * Cancels and clears whichever signals are live; each check skips null or already cancelled
     * signals, so calling it twice or before any start does nothing.
     */
    fun stopsFingerPrintListen() {
        if (signal != null && signal?.isCanceled?.not() == true) {
            signal?.cancel()
            signal = null
        }
        if (mCancellationSignal != null && mCancellationSignal?.isCanceled?.not() == true) {
            mCancellationSignal?.cancel()
            mCancellationSignal = null
        }
    }
}
