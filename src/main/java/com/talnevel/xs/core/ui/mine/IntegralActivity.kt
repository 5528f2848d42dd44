/*
 * Points screen that binds its layout and sets the title "我的积分" (my points).
 */
package com.talnevel.xs.core.ui.mine

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity

class IntegralActivity : UenBaseActivity() {

    override fun bindLayout(): Int = R.layout.activity_integral

    override fun initView() {
        setTitleText("我的积分")
    }
}
