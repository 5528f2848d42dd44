// Stand-in for org.webrtc.VideoTrack (libjingle): a video track and the renderers attached to it; no frames flow.
package org.webrtc;

import java.util.LinkedList;

public class VideoTrack extends MediaStreamTrack {
    final LinkedList<VideoRenderer> renderers = new LinkedList<>();

    public VideoTrack(String id) {
        super(id);
    }

    public void addRenderer(VideoRenderer renderer) {
        renderers.add(renderer);
    }

    public void removeRenderer(VideoRenderer renderer) {
        renderers.remove(renderer);
    }
}
