/*
 * Fills the card-choosing bottom dialog by splitting the payment screen's bank list into usable
 * and unsupported cards, each shown in its own list through the screen's Adapter. It also wires
 * the close, back and add-card controls. The dialog and its view come in as invoke arguments,
 * while the card data and adapters come from the activity.
 */
package com.talnevel.xs.core.ui.code

import android.content.Intent
import com.talnevel.xs.core.ui.card.AddBankCardActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.talnevel.xs.R
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.widget.dialog.BottomDialog

class ChooseCardDialogContent(v1: PaymentActivity, v2: String) : (BottomDialog, View) -> Unit {


    val activity: PaymentActivity
    val type: String

    init {
        activity = v1
        type = v2
    }


    override fun invoke(dialog: BottomDialog, v: View) {

        val clEditCardInfo = v.findViewById(R.id.bt_submit) as ImageView
        val ivBack = v.findViewById(R.id.iv_back_choose) as ImageView
        val rlAddBank = v.findViewById(R.id.rl_add_bank) as RelativeLayout
        val rvChooseBank = v.findViewById(R.id.rv_bank_list) as android.support.v7.widget.RecyclerView

        // The submit image is hidden, yet it still gets a dismiss handler below.
        clEditCardInfo.hide()

        // cards that can be used for this payment
        rvChooseBank.layoutManager = LinearLayoutManager(activity)
        val adapter = activity.Adapter(type)
        rvChooseBank.adapter = adapter
        // An enableUsed value of "1" selects usable cards and "0" selects unsupported ones. A card
        // with any other value appears in neither list, and a null bankList passes null to
        // setData.
        adapter.setData(activity.bankList?.filter { it.enableUsed == "1" })


        // cards that are not supported
        val rvNotSupportBank = v.findViewById(R.id.rv_not_support) as android.support.v7.widget.RecyclerView
        rvNotSupportBank.layoutManager = LinearLayoutManager(activity)
        // This adapter uses a fixed type string, unlike the first adapter, which takes the type
        // given to this class.
        val adapter2 = activity.Adapter("NotSupport")
        rvNotSupportBank.adapter = adapter2
        adapter2.setData(activity.bankList?.filter { it.enableUsed == "0" })


        clEditCardInfo.click {
            dialog.dismiss()
        }
        ivBack.click {
            dialog.dismiss()
        }
        rlAddBank.click {
            val addCard = Intent(activity, AddBankCardActivity::class.java)
            activity.startActivity(addCard)
            // Finishing means returning from AddBankCardActivity will not resume this payment screen.
            activity.finish()
        }
    }

}
