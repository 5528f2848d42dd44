// Stand-in for the yzy voice broadcast library: speaks the reminder text with the system text-to-speech engine
// instead of the library's recorded number clips.
package com.yzy.voice;

import android.content.Context;
import android.speech.tts.TextToSpeech;

public class VoicePlay {
    private final Context context;

    private VoicePlay(Context context) {
        this.context = context.getApplicationContext();
    }

    public static VoicePlay with(Context context) {
        return new VoicePlay(context);
    }

    public void play(final String text, boolean checkNum) {
        final TextToSpeech[] tts = new TextToSpeech[1];
        tts[0] = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    tts[0].speak(text, TextToSpeech.QUEUE_ADD, null, "voice");
                }
            }
        });
    }
}
