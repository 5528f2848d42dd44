// Stand-in for org.webrtc.VideoRenderer (libjingle): ties a video track to a place that would draw its frames.
package org.webrtc;

public class VideoRenderer {
    public interface Callbacks {
    }

    final Callbacks callbacks;

    public VideoRenderer(Callbacks callbacks) {
        this.callbacks = callbacks;
    }
}
