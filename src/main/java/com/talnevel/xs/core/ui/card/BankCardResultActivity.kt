/*
 * Final screen after a card is submitted. On opening it posts WebEvent(1) and "login_success" on
 * the default EventBus, and it hides the set-password button when a pay password is already set.
 * The complete button, the toolbar back and the hardware back key all leave through toBack with
 * result 2002. The set-password button instead opens PayPasswordActivity and finishes with 3003.
 */
package com.talnevel.xs.core.ui.card

import android.view.KeyEvent
import android.view.View

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.eventbus.WebEvent
import com.talnevel.xs.core.ui.password.PayPasswordActivity
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.utils.ext.isPayPwd

import kotlinx.android.synthetic.main.activity_bank_card_result.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class BankCardResultActivity : UenBaseActivity() {

    override fun initView() {
        setTitleText("提交银行卡")
        //禁止侧滑返回
        setSwipeBackEnable(false)
        EventBus.getDefault().post(WebEvent(1))
        EventBus.getDefault().post("login_success")
        /**
         * 如果已设置支付密码，隐藏设置按钮
         */
        if(isPayPwd()){
            btn_set_pwd.hide()
        }
        btn_set_pwd.click {
            startActivity<PayPasswordActivity>()
            // The result is set before finish so the caller's onActivityResult sees 3003, not a
            // cancel.
            setResult(3003)
            finish()
        }
        btn_complete.click {
            toBack()
        }
    }

    override fun back(view: View) {
        toBack()
    }

    /**
     * 监听返回键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when(keyCode){
            KeyEvent.KEYCODE_BACK->{
                toBack()
                // Returning true consumes the key, so the default back handling is skipped and the
                // result stays 2002.
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 设置结果码2002并关闭页面
     */
    private fun toBack(){
        setResult(2002)
        finish()
    }

    override fun bindLayout(): Int = R.layout.activity_bank_card_result
}
