/*
 * Mutable pair of a voice url and a float time, the same types ImMessage uses for userVoiceUrl and
 * userVoiceTime.
 */
package com.talnevel.xs.siliaonew.entities;

public class VoiceEntivity {
    private String url;
    private float time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }
}
