/*
 * Handles a tap on one card row in the chooser. It stores the card as the activity's bankBean,
 * closes dlg2 and then acts on the adapter's type.
 */
package com.talnevel.xs.core.ui.code

import android.view.View
import com.talnevel.xs.R
import com.talnevel.xs.core.bean.BankCardInfoResponse
import com.talnevel.xs.core.fingerprint.FingerprintManagement
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.core.utils.ext.showImageBg

class PaymentCardClick(private val adapter: PaymentActivity.Adapter,
                                                  private val bankCard: BankCardInfoResponse) : (View) -> Unit {
    override fun invoke(it: View) {
        adapter.activity.bankBean = bankCard
        adapter.activity.dlg2?.dismiss()
        // Type "100" only refreshes the displayed payment method, and type "200" goes straight on
        // to authorisation. Any other type keeps the selection and does nothing more.
        when (adapter.type) {
            "100" -> {
                // An id of 0 gets the balance icon and the raw bankName. Any other id loads
                // savePath, with bank_card_default as the fallback image, and builds its label
                // with getCardNameTypeNo.
                if (bankCard.id == 0) {
                    adapter.activity.ivIcon?.showImage(R.drawable.balance)
                    adapter.activity.tvPaymentType?.text = bankCard.bankName
                } else {
                    adapter.activity.ivIcon?.showImageBg(bankCard.savePath, R.drawable.bank_card_default)
                    adapter.activity.tvPaymentType?.text = with(adapter.activity.codeModel) {
                        getCardNameTypeNo(bankCard.bankName, bankCard.cardType, bankCard.cardNo)
                    }
                }
            }
            "200" -> {
                // A payType of "02" opens the fingerprint dialog with a new FingerprintManagement,
                // and any other payType opens the password dialog.
                if (adapter.activity.payType == "02") {
                    val fpm = FingerprintManagement(adapter.activity)
                    adapter.activity.fingerprintPaymentDialog(fpm)
                } else adapter.activity.payPwdDialog()
            }
        }
    }
}
