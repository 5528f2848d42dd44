/*
 * A bare activity that reads the "videoUrl" extra, attaches playback controls to a VideoView and
 * starts playing as soon as it is created.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.talnevel.xs.R;

/**
 * Plays the video of the extra "videoUrl" (a file path or an address).
 */
public class PlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        VideoView videoView = findViewById(R.id.video_view);
        // The MediaController gives the VideoView play, pause and seek controls.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
        videoView.start();
    }
}
