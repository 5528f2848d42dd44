/*
 * Screen that binds its bank card layout and does no further setup in initView.
 */
package com.talnevel.xs.core.ui.mine

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity

class BankCardActivity : UenBaseActivity() {

    override fun bindLayout(): Int = R.layout.activity_bank_card

    override fun initView() {
    }

}
