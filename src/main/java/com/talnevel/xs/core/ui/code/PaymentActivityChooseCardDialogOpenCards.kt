/*
 * Opens BankCardInformationActivity from the card chooser, then dismisses dlg2 and dlg1 so that
 * neither dialog stays over the activity.
 */
package com.talnevel.xs.core.ui.code

import android.widget.RelativeLayout
import com.talnevel.xs.core.ui.card.BankCardInformationActivity
import org.jetbrains.anko.startActivity

class PaymentActivityChooseCardDialogOpenCards(private val owner: ChooseCardDialogContent) : (RelativeLayout) -> Unit {
    override fun invoke(it: RelativeLayout) {
        owner.activity.startActivity<BankCardInformationActivity>()
        owner.activity.dlg2?.dismiss()
        owner.activity.dlg1?.dismiss()
    }
}
