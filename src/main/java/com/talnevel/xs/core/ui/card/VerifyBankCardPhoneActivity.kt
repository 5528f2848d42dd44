/*
 * Confirms a bank card by SMS code. On start it reads an AddBankCardRequest from the "data" extra,
 * shows its mobile number and asks BankCardViewModel to send a code. The submit button requires a
 * six-character code, stores it in the request and calls addbankCard. On success it stops the
 * countdown and opens BankCardResultActivity with request 101; on failure it shows the message in
 * a dialog. The view model's countDown value drives the resend link, and the countdown is stopped
 * again when the screen is destroyed.
 */
package com.talnevel.xs.core.ui.card

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.AddBankCardRequest
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.utils.ext.takeColor
import com.talnevel.xs.core.widget.dialog.CommonDialog

import kotlinx.android.synthetic.main.activity_verify_bank_card_phone.*
import kotlinx.android.synthetic.main.hint_card_failure.view.*

import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor

class VerifyBankCardPhoneActivity: UenBaseActivity() {

    private lateinit var viewModel: BankCardViewModel

    private var data: AddBankCardRequest?=null

    override fun bindLayout(): Int {
        return R.layout.activity_verify_bank_card_phone
    }

    override fun initView() {
        setTitleText("")
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(BankCardViewModel::class.java)
        data = intent?.getParcelableExtra("data")
        tv_phone.text = data?.mobile
        et_code.requestFocus()
        // A code is requested as soon as the screen opens, and tv_code resends to the same trimmed
        // number.
        viewModel.sendVerCode(tv_phone.text.trim().toString())
        click(tv_code) {
            viewModel.sendVerCode(tv_phone.text.trim().toString())
        }
        click(btn){
            var code = et_code.text.trim().toString()
            if (code.isBlank()){
                showToast("请输入验证码")
                return@click
            }
            if (code.length != 6){
                showToast("请输入正确的验证码")
                return@click
            }
            data?.run {
                msgCode = code
                viewModel.addbankCard(this,{
                    viewModel.stopSignInCountdown()
                    startActivityForResult<BankCardResultActivity>(101)
                },{
                    CommonDialog(this@VerifyBankCardPhoneActivity, R.layout.hint_card_failure).handle { dialog, view ->
                        view.content.text = it
                        click(view.tv_ok) {
                            dialog.dismiss()
                        }
                    }.show()
                })

            }

        }
        viewModel.countDown.observe(this, Observer {
            // A null or zero value, or any value of 60 or more, re-enables the resend link; a
            // value of 45, for example, shows "45s" and keeps the link disabled.
            if (it==null || it<=0 || it >=60){
                tv_code.isEnabled = true
                tv_code.textColor = takeColor(this, R.color.cC88C44)
                tv_code.text = "重新获取"
            }else{
                tv_code.isEnabled = false
                tv_code.textColor = takeColor(this, R.color.cA4A9B0)
                tv_code.text = "${it}s"
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result 3003 counts only for request 101, while 2002 closes this screen for any request;
        // either code is passed back to the caller.
        if ((requestCode == 101 && resultCode == 3003 ) || resultCode == 2002){
            setResult(resultCode)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.stopSignInCountdown()
    }
}
