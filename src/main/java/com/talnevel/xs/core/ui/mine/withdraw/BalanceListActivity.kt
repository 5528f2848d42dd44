/*
 * Balance list screen that only inflates its layout, with no setup in initView.
 */
package com.talnevel.xs.core.ui.mine.withdraw

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity

class BalanceListActivity : UenBaseActivity() {


    override fun bindLayout(): Int = R.layout.activity_balance_list

    override fun initView() {
    }


}
