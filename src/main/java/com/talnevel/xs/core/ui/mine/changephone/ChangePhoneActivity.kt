/*
 * Hosts the phone-change screen by giving the base activity activity_change_phone as its layout
 * and setting the title to 更改手机号.
 */
package com.talnevel.xs.core.ui.mine.changephone

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity

class ChangePhoneActivity : UenBaseActivity() {
    override fun initView() {
        setTitleText("更改手机号")
    }

    override fun bindLayout(): Int {
        return R.layout.activity_change_phone
    }
}
