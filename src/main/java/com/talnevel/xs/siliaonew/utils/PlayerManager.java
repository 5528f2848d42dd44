/*
 * Keeps one lazily created instance that holds the system AudioManager and switches between
 * speaker and earpiece modes on it. init must run before either change method, because
 * audioManager stays null until then.
 */
package com.talnevel.xs.siliaonew.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Switches call audio between the earpiece and the loudspeaker.
 */
public class PlayerManager {

    private static PlayerManager manager;
    private AudioManager audioManager;

    public static PlayerManager getManager() {
        if (manager == null) {
            manager = new PlayerManager();
        }
        return manager;
    }

    /**
     * Each call replaces the AudioManager with the one from the given context.
     */
    public void init(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void changeToSpeakerMode() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    public void changeToEarpieceMode() {
        // Earpiece routing needs communication mode with the speakerphone off.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(false);
    }
}
