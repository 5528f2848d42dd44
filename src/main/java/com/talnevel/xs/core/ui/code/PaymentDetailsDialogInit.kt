/*
 * Fills the payment details bottom dialog from the activity's state: the comma-formatted amount,
 * plus the icon and label of the selected payment source. The pay button is enabled only when a
 * source is selected. The icon and label views are stored on the activity instead of in locals.
 * Close, change-card and pay taps go to handler classes that reach the activity through this
 * object.
 */
package com.talnevel.xs.core.ui.code

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.utils.AmountUtil
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.core.utils.ext.showImageBg
import com.talnevel.xs.core.widget.dialog.BottomDialog
import com.yuyh.library.view.image.CircleImageView

/**
 * 初始化支付对话框
 */
internal class PaymentDetailsDialogInit(val activity: PaymentActivity) :
    Function2<BottomDialog, View, Unit> {
    override fun invoke(dialog: BottomDialog, v1: View) {
        val ivClose = v1.findViewById<View>(R.id.iv_close) as ImageView
        val tvAmount = v1.findViewById<View>(R.id.tv_amount) as TextView
        val rlChange = v1.findViewById<View>(R.id.rl_change) as RelativeLayout
        val btnPay = v1.findViewById<View>(R.id.btn_pay) as Button
        activity.ivIcon = v1.findViewById<View>(R.id.iv_icon) as CircleImageView
        activity.tvPaymentType = v1.findViewById<View>(R.id.tv_payment_type) as TextView
        tvAmount.text = AmountUtil.formatAmountWithComma(activity.amount)
        if (activity.bankBean != null) {
            val bean = activity.bankBean
            // A source with id 0 gets the built-in balance drawable and its plain bankName. Any
            // other id is shown as a card: the image comes from savePath, with bank_card_default
            // as the fallback, and the label comes from getCardNameTypeNo.
            if (bean?.id == 0) {
                activity.ivIcon?.showImage(R.drawable.balance)
                activity.tvPaymentType?.text = bean?.bankName
            }else{
                activity.ivIcon?.showImageBg(bean?.savePath, R.drawable.bank_card_default)
                activity.tvPaymentType?.text = activity.codeModel.getCardNameTypeNo(
                    bean?.bankName,
                    bean?.cardType,
                    bean?.cardNo
                )
            }
            btnPay.isEnabled = true
        } else {
            activity.tvPaymentType?.text = "暂无可用的付款"
            btnPay.isEnabled = false
        }
        //关闭
        ivClose.click(PaymentDetailsCloseClick(this))
        //切换卡点击
        rlChange.click(PaymentDetailsCardClick(this))
        //支付点击
        btnPay.click(PaymentDetailsPayClick(this))
    }
}
