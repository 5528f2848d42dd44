/*
 * Plays one audio file at a time through a single static MediaPlayer. playSound releases any
 * current player, builds a new one, and prepares and starts it on the calling thread. pause and
 * release act on whichever player is current.
 */
package com.talnevel.xs.siliaonew.uis.widgets;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * 语音消息播放：同一时间只有一个播放器，播放新的语音会先停掉前一个
 */
public class MediaManager {
    private static MediaPlayer mMediaPlayer;

    public static void playSound(Context context, String filePath, MediaPlayer.OnCompletionListener onCompletionListener,
                                 int streamType) {
        // Releasing first means a new sound always cuts off the old one.
        release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(streamType);
        mMediaPlayer.setOnCompletionListener(onCompletionListener);
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.reset();
                return false;
            }
        });
        try {
            mMediaPlayer.setDataSource(filePath);
            // prepare blocks the calling thread until the file is ready to play.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            Log.e("MediaManager", "playSound: " + filePath, e);
            // On any setup failure the completion listener still fires. Callers can therefore
            // reset their playing state the same way as after a normal end.
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mMediaPlayer);
            }
        }
    }

    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
