/*
 * Shows the real-name authentication introduction screen and moves on to AuthActivity.
 */
package com.talnevel.xs.core.ui.mine.auth

import android.widget.Button
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.utils.ext.click
import org.jetbrains.anko.startActivity

class AuthProcessActivity : UenBaseActivity() {
    override fun bindLayout(): Int =R.layout.activity_auth_process

    override fun initView() {
        setTitleText("实名认证")
        findViewById<Button>(R.id.btn_confirm).click {
            startActivity<AuthActivity>()
            // Closing this screen keeps it from reappearing when the user goes back from
            // AuthActivity.
            finish()
        }
    }
}
