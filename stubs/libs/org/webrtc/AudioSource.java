// Stand-in for org.webrtc.AudioSource (libjingle): the microphone source of an audio track; it records nothing.
package org.webrtc;

public class AudioSource {
    public void dispose() {
    }
}
