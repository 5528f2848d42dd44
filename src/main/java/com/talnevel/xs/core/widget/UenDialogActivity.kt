/*
 * Shows a loading screen with an animated background image that a touch outside cannot close; it
 * finishes only when a new intent arrives whose ACTION extra equals CLOSE.
 */
package com.talnevel.xs.core.widget

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.widget.ImageView
import com.talnevel.xs.R
import kotlinx.android.synthetic.main.activity_dialog.*

class UenDialogActivity : Activity() {
    companion object {
        const val CLOSE = "close"

        const val ACTION = "action"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dialog)
        setFinishOnTouchOutside(false)
        // This cast throws if the layout gives iv_loading a background that is not an
        // AnimationDrawable.
        val animationDrawable = iv_loading.background as AnimationDrawable

        // Starting from a posted runnable lets the animation begin once the view is attached, not
        // during onCreate.
        iv_loading.post {
            animationDrawable.start()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if(intent?.getStringExtra(ACTION) == CLOSE){
            finish()
        }
    }
}
