/*
 * Updates the resend label from each codeModel.countDown value.
 */
package com.talnevel.xs.core.ui.code

import android.arch.lifecycle.Observer
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.utils.ext.takeColor

class PaymentActivityAmountCodeDialogCountdownObserver(private val owner: PaymentActivityAmountCodeDialog,
                                                       private val tvCode: TextView) : Observer<Int> {
    override fun onChanged(integer: Int?) {
        // Only the values 1 to 59 count as running. For example, 42 shows "42s", disabled and in
        // cA4A9B0, while null, 0 or 60 re-enable the label in c4082FC with its fixed prompt.
        if (integer != null && integer > 0 && integer < 60) {
            tvCode.isEnabled = false
            tvCode.setTextColor(owner.activity.takeColor(R.color.cA4A9B0))
            tvCode.text = "${integer}s"
        } else {
            tvCode.isEnabled = true
            tvCode.setTextColor(owner.activity.takeColor(R.color.c4082FC))
            tvCode.text = "获取验证码"
        }
    }
}
