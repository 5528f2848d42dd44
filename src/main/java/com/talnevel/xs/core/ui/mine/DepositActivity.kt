/*
 * Recharge screen that sets its title to "充值" (recharge). Each tap on the next button builds a
 * bottom dialog from the deposit dialog layout, and tapping the cancel image inside that dialog
 * dismisses it.
 */
package com.talnevel.xs.core.ui.mine

import android.view.View
import android.widget.ImageView
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.widget.dialog.BottomDialog
import kotlinx.android.synthetic.main.activity_deposit.*

class DepositActivity : UenBaseActivity() {

    override fun bindLayout(): Int = R.layout.activity_deposit

    override fun initView() {
        setTitleText("充值")
        btn_next.click {
            // A new dialog is built on every tap. The handle lambda receives the dialog and its
            // view, so the cancel view is looked up from that view rather than from the activity.
            var bottomDialog=BottomDialog(this, R.layout.dialog_deposit)
                    .handle { dialog:BottomDialog,view:View ->
                        view.findViewById<ImageView>(R.id.tv_quxiao).click { dialog.dismiss() }
                    }
            bottomDialog.show()
        }
    }

}
