// Stand-in for org.webrtc.MediaStreamTrack (libjingle): a named audio or video track; it carries no media.
package org.webrtc;

public class MediaStreamTrack {
    private final String id;

    MediaStreamTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }
}
