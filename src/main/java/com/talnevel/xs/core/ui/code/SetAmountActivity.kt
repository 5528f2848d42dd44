/*
 * Collects a payment amount and an optional reason, enabling the confirm button only for a
 * positive amount, then asks CodeViewModel for a collection code. The extra stored under JUMP_TYPE
 * sets both the title and what happens next. SET_AMOUNT returns the amount and reason to the
 * caller as an OK result and closes. Any other value opens a bottom dialog whose first payment
 * option copies the returned content to the clipboard. jumpType must be read in initView before
 * the confirm handler can use it.
 */
package com.talnevel.xs.core.ui.code

import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.widget.Button
import android.widget.TextView

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.CollectMoneyRequest
import com.talnevel.xs.core.interface_.CommonTextWatcher
import com.talnevel.xs.core.utils.LimitDigitsFilter
import com.talnevel.xs.core.utils.ext.clipBoard
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.widget.ClearEditText
import com.talnevel.xs.core.widget.dialog.BottomDialog

/**
 * 设置金额
 */
class SetAmountActivity : UenBaseActivity() {
    /**
     * JUMP_TYPE is the key of the launch extra whose value is SET_AMOUNT or CUSTOMER_COLLECTION,
     * while AMOUNT and REASON are the keys of the result Intent extras.
     */
    companion object {
        const val SET_AMOUNT = "set_amount"     //设置金额
        const val CUSTOMER_COLLECTION = "customer_collection"   //向顾客收款
        const val JUMP_TYPE = "0"   //跳转的类型
        const val AMOUNT = "amount"     //收款金额
        const val REASON = "reason" //收款详情
    }

    private lateinit var viewModel: CodeViewModel

    private lateinit var jumpType: String

    override fun bindLayout(): Int =
        R.layout.activity_set_amount

    override fun initView() {
        // A missing extra becomes "", so no title is set and a confirm tap later takes the dialog
        // branch.
        jumpType = intent?.getStringExtra(JUMP_TYPE) ?: ""

        when (jumpType) {
            SET_AMOUNT -> setTitleText("设置金额")
            CUSTOMER_COLLECTION -> setTitleText("向顾客收款")
        }

        // Calling create on the factory directly bypasses the activity's ViewModelStore, so each
        // initView call builds a fresh CodeViewModel.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(CodeViewModel::class.java)

        // Filters run in array order, and LengthFilter(6) caps the field at six characters after
        // LimitDigitsFilter.
        findViewById<ClearEditText>(R.id.et_amount).filters = arrayOf(LimitDigitsFilter(), InputFilter.LengthFilter(6))
        findViewById<ClearEditText>(R.id.et_amount).addTextChangedListener(object : CommonTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrBlank()) {
                    findViewById<Button>(R.id.btn_determine).isEnabled = false
                } else {
                    // For example, "0.00" parses to 0.0 and keeps the button disabled, while
                    // "12.5" enables it.
                    val amount = s.toString().toDouble()
                    findViewById<Button>(R.id.btn_determine).isEnabled = amount > 0
                }
            }
        })

        click(findViewById<Button>(R.id.btn_determine)) {
            val amount = findViewById<ClearEditText>(R.id.et_amount).text.toString().trim()
            // The safe-call chain lets reason be null, and that null goes into both the request
            // and the result extra.
            val reason = findViewById<ClearEditText>(R.id.et_reason)?.text?.toString()?.trim()

            // The empty failure lambda leaves the screen unchanged when the request fails.
            viewModel.getCollectMoneyCode(true, CollectMoneyRequest(amount, reason), { collectMoneyResponse ->
                if (jumpType == SET_AMOUNT) {
                    Intent().apply {
                        putExtra(AMOUNT, amount)    //收款金额
                        putExtra(REASON, reason)    //收款详情
                        // setResult must come before finish so the caller receives RESULT_OK with
                        // both extras.
                        setResult(Activity.RESULT_OK, this)
                        finish()
                    }
                } else {
                    BottomDialog(this, R.layout.dialog_customer_payment)
                        .handle { dialogInterface, view ->
                            click(view.findViewById<TextView>(R.id.tv_cancel)) {
                                dialogInterface.dismiss()
                            }

                            click(view.findViewById<TextView>(R.id.tv_we_chat_alipay)) {
                                dialogInterface.dismiss()

                                // Nothing is copied and no toast is shown when the response is
                                // null.
                                collectMoneyResponse?.let {
                                    clipBoard(this, it.content.toString())
                                    showToast("收款链接已复制，请打开支付宝或微信进行粘贴！")
                                }
                            }

                            click(view.findViewById<TextView>(R.id.tv_wfb)) {
                                dialogInterface.dismiss()

                                // This option only dismisses the dialog and shows the
                                // function_is_develop message.
                                showToast(getString(R.string.function_is_develop))
                            }
                        }
                        .show()
                }
            }, {

            })
        }
    }
}
