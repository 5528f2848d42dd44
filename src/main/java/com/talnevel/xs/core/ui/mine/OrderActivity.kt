/*
 * Mall orders screen that binds its layout and sets the title "商城订单" (mall orders).
 */
package com.talnevel.xs.core.ui.mine

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity

class OrderActivity : UenBaseActivity() {

    override fun bindLayout(): Int = R.layout.activity_order

    override fun initView() {
        setTitleText("商城订单")
    }

}
