/*
 * Shows the mobile contacts layout under a fixed title and does nothing more.
 */
package com.talnevel.xs.siliaonew.uis.activities

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity

class MobileContactsActivity : UenBaseActivity() {

    override fun bindLayout(): Int = R.layout.activity_mobile_contacts

    override fun initView() {
        setTitleText("手机联系人")
    }
}
