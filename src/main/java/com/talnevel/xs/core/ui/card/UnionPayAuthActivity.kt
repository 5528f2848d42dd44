/*
 * Shows the UnionPay authentication screen, setting only its title and layout.
 */
package com.talnevel.xs.core.ui.card

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity

class UnionPayAuthActivity : UenBaseActivity() {
    override fun initView() {
        setTitleText("银联认证")
    }

    override fun bindLayout(): Int = R.layout.activity_unionpay_auth
}
