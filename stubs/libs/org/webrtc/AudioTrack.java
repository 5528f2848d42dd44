// Stand-in for org.webrtc.AudioTrack (libjingle): an audio track fed by an AudioSource; no sound is captured.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    public AudioTrack(String id) {
        super(id);
    }
}
