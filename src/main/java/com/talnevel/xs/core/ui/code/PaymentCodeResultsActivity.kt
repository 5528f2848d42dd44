/*
 * Shows the result of a fixed-code payment and, when the incoming result is marked successful,
 * polls the trade status until it settles. initView reads the PayResultBean from the intent and
 * fills the views. On success it starts two repeating handler messages: a one-second countdown on
 * the button, and a trade query first sent after three seconds and then every four. MyHandler
 * holds the activity only through a WeakReference, and the query callback stops both loops once
 * the status is S or F.
 */
package com.talnevel.xs.core.ui.code

import android.arch.lifecycle.ViewModelProvider
import android.os.Handler
import android.os.Message
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.PayResultBean
import com.talnevel.xs.core.bean.TradeQueryRequest
import com.talnevel.xs.core.utils.AmountUtil
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.core.utils.ext.takeColor
import kotlinx.android.synthetic.main.activity_payment_code_results.*
import java.lang.ref.WeakReference

/**
 * @Description 固定码完成页
 */
class PaymentCodeResultsActivity : UenBaseActivity() {
    /**
     * Stays null when the intent has no KEY_RESULT extra; the isSuccess check then fails and the
     * failure layout is shown.
     */
    private var data: PayResultBean? = null
    private lateinit var codeModel: CodeViewModel
    override fun bindLayout(): Int {
        return R.layout.activity_payment_code_results
    }

    override fun initView() {
        data = intent?.getParcelableExtra(KEY_RESULT)
        codeModel = ViewModelProvider.AndroidViewModelFactory(application).create(CodeViewModel::class.java)

        setSwipeBackEnable(false)
        setTitleText("")
        if (data?.isSuccess == true) {
            btn_complete?.text = "返回（$COUNT）"
            // The button keeps its initial enabled state until this first tick, which disables it
            // and shows the countdown.
            mHandler.sendEmptyMessageDelayed(MSG, 1000)
            // The first trade query runs after three seconds; MyHandler then repeats it every four
            // seconds.
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST, 3000)
            iv_icon.setImageResource(R.drawable.ic_processing)
            tv_results.text = "处理中"
            tv_amount.text = AmountUtil.formatAmountWithComma(data?.amount)
            showImage(iv_payee_icon, data?.payeeUserImg)
            tv_payee_name.text = data?.payeeName
            if (data?.remarks.isNullOrBlank()) {
                rl_payee_remark.hide()
            } else {
                rl_payee_remark.show()
                tv_payee_remark.text = data?.remarks
            }
        } else {
            btn_complete.setBackgroundResource(R.drawable.corners_border_13_cde252b_bg)
            btn_complete.text = "重新支付"
            btn_complete.setTextColor(this.takeColor(R.color.cDE252B))

            iv_icon.setImageResource(R.drawable.ic_error)
            tv_results.text = data?.msg

            ll_amount.hide()
            rl_payee_name.hide()
            rl_payee_remark.hide()
        }
        // The click only finishes the activity in every state, including when it reads 重新支付.
        btn_complete.click {
            finish()
        }
    }

    override fun onDestroy() {
        // Clears both the countdown and polling messages so neither fires into a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        const val KEY_RESULT = "result"
        const val MSG = 101
        const val MSG_REQUEST = 102
        const val COUNT = 10
    }

    private class MyHandler(val activity: WeakReference<PaymentCodeResultsActivity>) : Handler() {
        /**
         * Each handler instance keeps its own countdown, starting from COUNT.
         */
        var mCount = COUNT
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG -> {
                    // Pre-decrement means that with COUNT 10 the ticks show 9 down to 1. The tenth
                    // tick, about ten seconds in, reaches 0, re-enables the button and drops the
                    // number.
                    if (--mCount > 0) {
                        activity.get()?.btn_complete?.let {
                            it.isEnabled = false
                        }
                        activity.get()?.btn_complete?.let {
                            it.text = "返回（${mCount}）"
                        }
                        sendEmptyMessageDelayed(MSG, 1000)
                    } else {
                        removeMessages(MSG)
                        activity.get()?.btn_complete?.let {
                            it.isEnabled = true
                        }
                        activity.get()?.btn_complete?.text = "返回"
                    }
                }
                MSG_REQUEST -> {
                    request()
                    // Reschedules before the asynchronous result arrives, so polling continues
                    // until an S or F callback removes the pending MSG_REQUEST.
                    sendEmptyMessageDelayed(MSG_REQUEST, 4000)
                }
            }
        }

        private fun request() {
            activity.get()?.let { cc ->
                cc.codeModel.tradeQuery(TradeQueryRequest(cc.data?.tradeNo)) {
                    // A null response or any other status changes nothing, so the next scheduled
                    // query still runs.
                    when (it?.tradeStatus) {
                        "S" -> {
                            //交易成功
                            removeMessages(MSG)
                            removeMessages(MSG_REQUEST)
                            cc.iv_icon?.setImageResource(R.drawable.ic_correct_v2)
                            cc.btn_complete?.isEnabled = true
                            cc.btn_complete?.text = "完成"
                            cc.tv_results?.text = "支付成功"
                        }
                        "F" -> {
                            //交易失败
                            removeMessages(MSG)
                            removeMessages(MSG_REQUEST)
                            cc.iv_icon?.setImageResource(R.drawable.ic_error)
                            cc.btn_complete?.isEnabled = true
                            cc.btn_complete?.text = "返回"
                            cc.tv_results?.text = "支付失败"

                            cc.ll_amount?.hide()
                            cc.rl_payee_name?.hide()
                            cc.rl_payee_remark?.hide()
                        }
                    }
                }
            }
        }
    }

    /**
     * Created lazily on first use, which is initView, so the no-argument Handler binds to that
     * thread's looper.
     */
    private val mHandler by lazy { MyHandler(WeakReference(this)) }

}
