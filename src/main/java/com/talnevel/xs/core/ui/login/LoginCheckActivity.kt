/*
 * Login-check screen that only binds its layout and does no setup in initView.
 */
package com.talnevel.xs.core.ui.login

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity

class LoginCheckActivity : UenBaseActivity() {
    override fun bindLayout(): Int {
        return R.layout.activity_login_check
    }

    override fun initView() {

    }
}
