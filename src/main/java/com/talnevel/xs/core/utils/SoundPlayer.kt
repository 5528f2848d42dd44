/*
 * Gives the new-message alert. notify_switch gates everything; after it, quake_switch adds a 200
 * ms vibration and voice_switch plays the default notification ringtone, each independently.
 */
package com.talnevel.xs.core.utils

import android.content.Context
import android.media.RingtoneManager
import android.os.Vibrator
import com.talnevel.xs.core.UenApp
import com.talnevel.xs.core.data.SpHelper

/**
 * 新消息提醒，按设置中的“新消息通知”、“声音”、“震动”开关（默认开）
 */
object SoundPlayer {

    fun vibrateAndSound() {
        if (!SpHelper.getBoolean("notify_switch", true)) return
        val context = UenApp.application
        if (SpHelper.getBoolean("quake_switch", true)) {
            (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(200)
        }
        if (SpHelper.getBoolean("voice_switch", true)) {
            // getRingtone can return null, so the safe call means no sound in that case instead of
            // a crash.
            RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))?.play()
        }
    }
}
