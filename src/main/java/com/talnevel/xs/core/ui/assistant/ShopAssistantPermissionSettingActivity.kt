/*
 * Shows the assistant permission screen in one of two modes, chosen by the "type" string extra.
 * SETTING_CENTER shows the permission title and relTop. ASSISTANT_CENTER shows the centre-settings
 * title and hides relTop. Two iOS-style switches are coloured and set to move to the state the
 * user picks, but no setting is stored.
 */
package com.talnevel.xs.core.ui.assistant

import android.support.v4.content.ContextCompat
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.widget.view.IosSwitchView
import kotlinx.android.synthetic.main.activity_shop_assistant_permission.*

/**
 * @description 店员权限页面
 * */
class ShopAssistantPermissionSettingActivity : UenBaseActivity() {

    /*1.店员权限页面
    2.店员中心设置页面*/
    private var type: String? = ""

    // Callers pass the mode under the literal key "type", which equals TYPE, so the two must stay
    // the same.
    companion object {

        const val TYPE = "type"

        const val SETTING_CENTER = "setting_center"
        const val ASSISTANT_CENTER = "assistant_center"

        const val TAG = "ShopAssistantPermissionSettingActivity"

    }

    override fun initView() {

        // Both switches get the same two colours, read from resources through ContextCompat.
        swv_collection_notification.setColor(ContextCompat.getColor(this, R.color.c313169), ContextCompat.getColor(this, R.color.c38387F))
        swv_trade_history.setColor(ContextCompat.getColor(this, R.color.c313169), ContextCompat.getColor(this, R.color.c38387F))

        // getStringExtra returns null when no extra was sent, which selects the else branch below.
        type = intent.getStringExtra(TYPE)

        // For null or unknown values, the title and relTop keep whatever the base class and layout
        // set.
        when (type) {
            SETTING_CENTER -> {
                setTitleText("店员权限设置")
                relTop.show()
            }
            ASSISTANT_CENTER -> {
                setTitleText("店员中心设置")
                relTop.hide()
            }
            else -> {

            }
        }

        tv_delete_assistant.click {

        }

        // The listener has to flip the switch itself with toggleSwitch. The new state lives only
        // in the view and is lost when the activity closes.
        swv_collection_notification.setOnStateChangedListener(object : IosSwitchView.OnStateChangedListener {
            override fun toggleToOn(view: IosSwitchView?) {
                view?.toggleSwitch(true)
            }

            override fun toggleToOff(view: IosSwitchView?) {
                view?.toggleSwitch(false)
            }

        })

        swv_trade_history.setOnStateChangedListener(object : IosSwitchView.OnStateChangedListener {
            override fun toggleToOn(view: IosSwitchView?) {
                view?.toggleSwitch(true)
            }

            override fun toggleToOff(view: IosSwitchView?) {
                view?.toggleSwitch(false)
            }

        })

    }

    override fun bindLayout(): Int {
        return R.layout.activity_shop_assistant_permission
    }

}
