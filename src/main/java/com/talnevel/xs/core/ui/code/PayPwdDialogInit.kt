/*
 * Sets up the payment password dialog. It binds the number pad to the password field, shows the
 * close icon, field and pad, and labels the second button from the activity's isOpenFingerprint
 * flag. It then attaches handlers for close, for that button and for finished input.
 * PayPwdFingerprintClick branches on the same flag, so the button's label and its action always
 * agree.
 */
package com.talnevel.xs.core.ui.code

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.widget.keyboard.MyNumPan
import com.talnevel.xs.core.widget.view.PwdInputView

/**
 * 初始化弹出框
 */
internal class PayPwdDialogInit(val activity: PaymentActivity) : Function2<Dialog, View, Unit> {
    override fun invoke(d: Dialog, view: View) {
        val ivClose = view.findViewById<View>(R.id.iv_close) as ImageView
        val tvFingerprint = view.findViewById<View>(R.id.tv_fingerprint) as TextView
        val etPwd = view.findViewById<View>(R.id.tLView_pay_pwd) as PwdInputView
        val myNumPan = view.findViewById<View>(R.id.myNumPan_sub) as MyNumPan

        myNumPan.bindEditText(etPwd)
        ivClose.show()
        etPwd.show()
        myNumPan.show()

        // The label must stay in step with the branch in PayPwdFingerprintClick, which tests this
        // same flag.
        if(activity.isOpenFingerprint){
            tvFingerprint.setText("指纹支付")
        }else{
            tvFingerprint.setText("选择其他验证方式")
        }

        //关闭
        ivClose.click(PayPwdCloseClick(d))
        //指纹支付
        tvFingerprint.click(PayPwdFingerprintClick(this,d))
        //键盘展示
        activity.keyboard(etPwd, myNumPan)
        //输完密码后的回调事件
        myNumPan.setOnAutomaticListener(PaymentActivityPayPwdAutomaticListener(this,d))
    }
}
