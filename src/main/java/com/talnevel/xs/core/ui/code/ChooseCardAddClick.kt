/*
 * Opens BankCardInformationActivity for a result with request code 1013, then dismisses the
 * activity's dlg2 if it is set.
 */
package com.talnevel.xs.core.ui.code

import android.widget.RelativeLayout
import com.talnevel.xs.core.ui.card.BankCardInformationActivity
import org.jetbrains.anko.startActivityForResult

internal class ChooseCardAddClick(val binder: ChooseCardDialogSetup) : (RelativeLayout) -> Unit {
    override fun invoke(it: RelativeLayout) {
        binder.activity.startActivityForResult<BankCardInformationActivity>(1013)
        binder.activity.dlg2?.dismiss()
    }
}
