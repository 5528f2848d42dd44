/*
 * Notification settings screen with three switches: notify, voice and quake. Their states are kept
 * in SpHelper under notify_switch, voice_switch and quake_switch, and each defaults to true when
 * nothing has been saved. initView colours the switches, restores the saved states and then
 * installs listeners that flip each view and save its new value. The notify switch acts as the
 * master. Turning it off forces voice and quake off, saves them off and makes them unclickable.
 * Turning it on only makes them clickable again and leaves them off.
 */
package com.talnevel.xs.core.ui.mine

import android.support.v4.content.ContextCompat
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.data.SpHelper
import com.talnevel.xs.core.widget.view.IosSwitchView
import kotlinx.android.synthetic.main.activity_notify_setting_layout.*

class NotifySetting : UenBaseActivity() {

    override fun bindLayout(): Int {
        return R.layout.activity_notify_setting_layout

    }

    override fun initView() {

        setTitleText("通知设置")


        val notifySwitch = switch_notify
        // Each switch gets the same colour for both of setColor's arguments.
        notifySwitch.setColor(ContextCompat.getColor(this, R.color.cDE252B), ContextCompat.getColor(this, R.color.cDE252B))

        val voiceSwitch = switch_voice
        voiceSwitch.setColor(ContextCompat.getColor(this, R.color.cDE252B), ContextCompat.getColor(this, R.color.cDE252B))
        val quakeSwitch = switch_quake
        quakeSwitch.setColor(ContextCompat.getColor(this, R.color.cDE252B), ContextCompat.getColor(this, R.color.cDE252B))



        // This value is held in a local because it also decides below whether the child switches
        // accept taps.
        val notifySwitchVal = SpHelper.getBoolean("notify_switch", true)
        switch_notify.setOpened(notifySwitchVal)// 打开为真，否则为假
        switch_voice.setOpened(SpHelper.getBoolean("voice_switch", true))
        switch_quake.setOpened(SpHelper.getBoolean("quake_switch", true))

        // When notifications were saved off, voice and quake stay locked until the master is
        // switched on again.
        if (!notifySwitchVal) {
            switch_voice.isClickable = false
            switch_quake.isClickable = false
        }


        switch_notify.setOnStateChangedListener(object : IosSwitchView.OnStateChangedListener {
            override fun toggleToOn(view: IosSwitchView?) {
                // The switch's state is changed here by calling toggleSwitch before the value is
                // saved.
                view?.toggleSwitch(true)

                switch_voice.isClickable = true

                switch_quake.isClickable = true

                // Voice and quake are not reopened here, so they keep the off values saved when
                // the master was last turned off.
                SpHelper.saveValue("notify_switch", true)

            }

            override fun toggleToOff(view: IosSwitchView?) {
                view?.toggleSwitch(false)

                SpHelper.saveValue("notify_switch", false)
                // The children are both closed and saved false, so the next launch restores them
                // off, in line with the locked state applied at startup.
                switch_voice.setOpened(false)
                switch_quake.setOpened(false)

                switch_voice.isClickable = false

                switch_quake.isClickable = false

                SpHelper.saveValue("voice_switch", false)
                SpHelper.saveValue("quake_switch", false)
            }
        })
        // The voice and quake listeners change and save only their own key and never touch the
        // master switch.
        switch_voice.setOnStateChangedListener(object : IosSwitchView.OnStateChangedListener {
            override fun toggleToOn(view: IosSwitchView?) {
                view?.toggleSwitch(true)
                SpHelper.saveValue("voice_switch", true)
            }

            override fun toggleToOff(view: IosSwitchView?) {
                view?.toggleSwitch(false)
                SpHelper.saveValue("voice_switch", false)
            }
        })
        switch_quake.setOnStateChangedListener(object : IosSwitchView.OnStateChangedListener {
            override fun toggleToOn(view: IosSwitchView?) {
                view?.toggleSwitch(true)
                SpHelper.saveValue("quake_switch", true)
            }

            override fun toggleToOff(view: IosSwitchView?) {
                view?.toggleSwitch(false)
                SpHelper.saveValue("quake_switch", false)
            }
        })
    }
}
