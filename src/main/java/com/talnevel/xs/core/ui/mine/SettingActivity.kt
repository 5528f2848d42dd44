/*
 * Settings screen with a title and two rows: one opens SecurityCenterActivity and the other opens
 * NotifySetting, both through Anko's startActivity.
 */
package com.talnevel.xs.core.ui.mine

import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.utils.ext.click
import org.jetbrains.anko.startActivity

/**
 * 设置：安全中心、通知设置
 */
class SettingActivity : UenBaseActivity() {

    override fun bindLayout(): Int = R.layout.activity_setting

    override fun initView() {
        setTitleText("设置")
        findViewById<TextView>(R.id.tv_security_setting).click { startActivity<SecurityCenterActivity>() }
        findViewById<TextView>(R.id.tv_notify_setting).click { startActivity<NotifySetting>() }
    }
}
