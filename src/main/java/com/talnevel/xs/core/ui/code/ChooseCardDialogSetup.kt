/*
 * Fills the bank card chooser bottom sheet. It splits the activity's bankList by the enableUsed
 * flag into a usable list and a not-supported list, and shows each in its own RecyclerView with an
 * adapter built by the activity. It then wires the close, back and add-card views to handlers that
 * each receive this setup, so they can reach the activity.
 */
package com.talnevel.xs.core.ui.code

import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talnevel.xs.R
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.widget.dialog.BottomDialog

class ChooseCardDialogSetup(val activity: H5PayDialogActivity, private val type: String) : (BottomDialog, View) -> Unit {
    override fun invoke(dialog: BottomDialog, v: View) {
        val closeImg = v.findViewById<ImageView>(R.id.iv_close_choose)
        val backImg = v.findViewById<ImageView>(R.id.iv_back_choose)
        val addCardLay = v.findViewById<RelativeLayout>(R.id.rl_add_bank)
        closeImg.hide()
        val rvBankList = v.findViewById<RecyclerView>(R.id.rv_bank_list)
        rvBankList.layoutManager = LinearLayoutManager(activity)
        val adapter = activity.Adapter(type)
        rvBankList.adapter = adapter
        // Only cards whose enableUsed is exactly "1" go here, and a null bankList passes null to
        // setData.
        adapter.setData(activity.bankList?.filter { it.enableUsed == "1" })

        val rvNoSupportList = v.findViewById<RecyclerView>(R.id.rv_not_support)
        rvNoSupportList.layoutManager = LinearLayoutManager(activity)
        val notSupportAdapter = activity.Adapter("NotSupport")
        rvNoSupportList.adapter = notSupportAdapter
        // Cards flagged "0" go to the not-supported list, so a card with any other flag value
        // appears in neither list.
        notSupportAdapter.setData(activity.bankList?.filter { it.enableUsed == "0" })


        closeImg.click(ChooseCardDismissIconClick(this))
        backImg.click(ChooseCardDismissClick(this))
        addCardLay.click(ChooseCardAddClick(this))
    }
}
