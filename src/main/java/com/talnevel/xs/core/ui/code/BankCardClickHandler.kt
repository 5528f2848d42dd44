/*
 * Handles a tap on one bank-card row. It closes dlg2, records the tapped card as the activity's
 * bankBean, then acts on the adapter's type. Any type other than "100" or "200" stops after those
 * two steps.
 */
package com.talnevel.xs.core.ui.code

import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.bean.BankCardInfoResponse
import com.talnevel.xs.core.fingerprint.FingerprintManagement
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.core.utils.ext.showImageBg
import com.yuyh.library.view.image.CircleImageView
import android.view.View

internal class BankCardClickHandler(private val adapter: H5PayDialogActivity.Adapter, private val t: BankCardInfoResponse) : (View) -> Unit {
    override fun invoke(it: View) {
        adapter.activity.dlg2?.dismiss()
        // This is set before branching because the verification dialogs read bankBean, for example
        // its id and mobile.
        adapter.activity.bankBean = t
        // "100" only switches the shown payment method, "200" goes on to payment verification
        when (adapter.type) {
            "100" -> {
                // A card with id 0 is shown with the balance icon and its bankName. Any other id
                // shows its saved image, with a default, and a name from getCardNameTypeNo.
                if (t.id != 0) {
                    adapter.activity.findViewById<CircleImageView>(R.id.iv_icon).showImageBg(t.savePath, R.drawable.bank_card_default)
                    adapter.activity.findViewById<TextView>(R.id.tv_payment_type).text = adapter.activity.codeModel.getCardNameTypeNo(t.bankName, t.cardType, t.cardNo)
                } else {
                    adapter.activity.findViewById<CircleImageView>(R.id.iv_icon).showImage(R.drawable.balance)
                    adapter.activity.findViewById<TextView>(R.id.tv_payment_type).text = t.bankName
                }
            }
            "200" -> {
                // A payType of "02" leads to fingerprint verification with a new
                // FingerprintManagement. Any other value opens the password dialog.
                if (adapter.activity.payType == "02") {
                    val fingerprintManagement = FingerprintManagement(adapter.activity)
                    adapter.activity.fingerprintPaymentDialog(fingerprintManagement)
                } else {
                    adapter.activity.payPwdDialog()
                }
            }
        }
    }
}
