/*
 * Receives the list of payment methods and resets the activity's payment screen around it. It
 * stores the list, clears the earlier selection and trade state, and shows the trade amount. Then
 * it picks the first usable method and renders its icon and name. The immediate-payment button is
 * enabled only when a method was found, and it always gets a RequestPayButtonClick holding this
 * handler.
 */
package com.talnevel.xs.core.ui.code

import android.widget.Button
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.bean.BankCardInfoResponse
import com.talnevel.xs.core.utils.AmountUtil
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.core.utils.ext.showImageBg
import com.yuyh.library.view.image.CircleImageView

class RequestBankListHandler(val activity: H5PayDialogActivity) : Function1<List<BankCardInfoResponse>, Unit> {
    override fun invoke(response: List<BankCardInfoResponse>) {
        // An empty list leaves the screen and all stored selection state untouched.
        if (response.isNullOrEmpty()) return
        activity.bankList = null
        activity.bankList = response
        // Clearing these first drops any card, trade number, password or pay type kept from an
        // earlier response before the new selection is made.
        activity.bankBean = null
        activity.outTradeNo = null
        activity.payPwd = null
        activity.payType = null
        val tvPaymentAmount: TextView = activity.findViewById(R.id.tv_payment_amount)
        tvPaymentAmount.text = AmountUtil.formatAmountWithComma(activity.codeBean?.tradeAmount)
        //选择第一个可用的付款方式
        for (item in response) {
            // enableUsed is compared with the string "1". For example, items with "0" then "1"
            // select the second item.
            if (item.enableUsed == "1") {
                activity.bankBean = item
                break
            }
        }
        if (activity.bankBean != null) {
            // An id of 0 marks the balance entry, which uses the local balance drawable and the
            // raw bank name. Any other id is a card whose icon loads from savePath, falling back
            // to a default card image.
            if (activity.bankBean?.id == 0) {
                //零钱
                val ivIcon: CircleImageView = activity.findViewById(R.id.iv_icon)
                showImage(ivIcon, R.drawable.balance)
                val tvPaymentType: TextView = activity.findViewById(R.id.tv_payment_type)
                tvPaymentType.text = activity.bankBean?.bankName
            } else {
                //银行卡
                val ivIcon: CircleImageView = activity.findViewById(R.id.iv_icon)
                showImageBg(ivIcon, activity.bankBean?.savePath, R.drawable.bank_card_default)
                val tvPaymentType: TextView = activity.findViewById(R.id.tv_payment_type)
                tvPaymentType.text = activity.codeModel.getCardNameTypeNo(activity.bankBean?.bankName, activity.bankBean?.cardType, activity.bankBean?.cardNo)
            }
            val btnImmediatePayment: Button = activity.findViewById(R.id.btn_immediate_payment)
            btnImmediatePayment.isEnabled = true
        } else {
            val tvPaymentType: TextView = activity.findViewById(R.id.tv_payment_type)
            tvPaymentType.text = "暂无可用的付款"
            val btnImmediatePayment: Button = activity.findViewById(R.id.btn_immediate_payment)
            btnImmediatePayment.isEnabled = false
        }
        activity.findViewById<Button>(R.id.btn_immediate_payment).click(RequestPayButtonClick(this))
    }
}
