/*
 * Shows a switch for voice reminders whose state is read from and saved to the "voice_switch"
 * preference. Each toggle updates the view and the stored flag together.
 */
package com.talnevel.xs.core.ui.business

import android.support.v4.content.ContextCompat
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.data.SpHelper
import com.talnevel.xs.core.widget.view.IosSwitchView
import kotlinx.android.synthetic.main.activity_voice_reminder.*

class VoiceReminderActivity : UenBaseActivity() {
    override fun bindLayout(): Int {
        return R.layout.activity_voice_reminder
    }

    override fun initView() {
        setTitleText("语音提醒")
        swv_voice.setColor(ContextCompat.getColor(this, R.color.cDE252B), ContextCompat.getColor(this, R.color.cDE252B))
        // Defaults to true, so reminders appear enabled when nothing has been stored yet.
        swv_voice.isOpened = SpHelper.getBoolean("voice_switch", true)
        swv_voice.setOnStateChangedListener(object : IosSwitchView.OnStateChangedListener {
            override fun toggleToOn(view: IosSwitchView?) {
                // The listener moves the switch itself before saving, so the visible state and the
                // stored flag stay in step.
                view?.toggleSwitch(true)
                SpHelper.saveValue("voice_switch", true)
            }

            override fun toggleToOff(view: IosSwitchView?) {
                view?.toggleSwitch(false)
                SpHelper.saveValue("voice_switch", false)
            }
        })
    }
}
