/*
 * A static page that only sets its title and shows the service fee layout.
 */
package com.talnevel.xs.core.ui.business

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity

class ServiceFeeDescActivity : UenBaseActivity() {
    override fun bindLayout(): Int = R.layout.activity_service_fee
    override fun initView() {
        setTitleText("服务费说明")
    }
}
