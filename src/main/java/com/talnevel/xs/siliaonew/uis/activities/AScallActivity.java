/*
 * Keeps the ringing screen visible over the lock screen, loops the ringtone from onCreate until
 * onDestroy releases it, and listens on EventBus for the whole time it is open. Both buttons end
 * in finish, as does a cancel seen by getCallMessage, so every way out stops the ringtone.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.callmain.Maincallactivity;
import com.talnevel.xs.siliaonew.callmain.Maincallvoiceactivity;
import com.talnevel.xs.siliaonew.entities.ImMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * An incoming call ("userid", "destid", "name", "headurl"; "type" "1" video, "2" voice). Answering
 * opens the call screen as the called side (type "21") with the same extras; refusing tells the caller
 * (43 "0" voice, 45 "0" video) and closes it. It rings until then, or until the caller cancels.
 */
public class AScallActivity extends Activity implements View.OnClickListener {

    private MediaPlayer media;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are added before setContentView so the window can show and wake the screen as
        // soon as it appears.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_ascall);
        ((TextView) findViewById(R.id.tv_friendname)).setText(getIntent().getStringExtra("name"));
        Glide.with(this).load(getIntent().getStringExtra("headurl")).into((ImageView) findViewById(R.id.img_icon));
        findViewById(R.id.bt_accept).setOnClickListener(this);
        findViewById(R.id.bt_refuse).setOnClickListener(this);
        EventBus.getDefault().register(this);
        media = MediaPlayer.create(this, R.raw.phonering);
        media.setLooping(true);
        media.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_accept) {
            // Only "1" opens the video screen; any other type, including a missing one, opens the
            // voice screen.
            Intent intent = new Intent(this, "1".equals(getIntent().getStringExtra("type")) ? Maincallactivity.class : Maincallvoiceactivity.class);
            intent.putExtras(getIntent());
            // Set after putExtras, because putExtras would otherwise overwrite "21" with the
            // caller's original type.
            intent.putExtra("type", "21");
            startActivity(intent);
        } else {
            boolean video = "1".equals(getIntent().getStringExtra("type"));
            // destid must be a decimal long string, since parseLong throws on a missing or
            // non-numeric value. The last argument is 103 for video and 104 for voice.
            Maincallactivity.send(Long.parseLong(getIntent().getStringExtra("destid")), "0", video ? 45 : 43, video ? 103 : 104);
        }
        finish();
    }

    /** The caller cancelled: 43 "2" (its screen's hang-up) or 42/44 "0". */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallMessage(ImMessage imessage) {
        // && binds tighter than ||, so this reads as (43 and "2") or ((42 or 44) and "0").
        if (imessage.getMessageType() == 43 && "2".equals(imessage.getContent())
                || (imessage.getMessageType() == 42 || imessage.getMessageType() == 44) && "0".equals(imessage.getContent())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the player stops the loop. Unregistering keeps a finished screen from
        // receiving call events.
        media.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
