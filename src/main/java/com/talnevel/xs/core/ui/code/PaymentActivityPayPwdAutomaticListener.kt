/*
 * Keyboard listener for the pay password dialog: six characters close dialog d, become the
 * activity's payPwd, then start commonPay.
 */
package com.talnevel.xs.core.ui.code

import android.app.Dialog
import com.talnevel.xs.core.widget.keyboard.OnAutomaticListener

internal class PaymentActivityPayPwdAutomaticListener(private val outer: PayPwdDialogInit,private val d: Dialog) : OnAutomaticListener {
    override fun onAutomatic(str: String?) {
        // Null or any other length does nothing, since a null length never equals 6.
        if (str?.length == 6) {
            //自动消失
            d.dismiss()
            //用于给支付提供密码参数
            outer.activity.payPwd = str
            //结束密码弹窗走支付流程
            outer.activity.commonPay()
        }
    }
}
