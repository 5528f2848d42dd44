// Stand-in for org.webrtc.VideoSource (libjingle): the source of a video track, fed by a VideoCapturer; it captures nothing.
package org.webrtc;

public class VideoSource {
    final VideoCapturer capturer;

    VideoSource(VideoCapturer capturer) {
        this.capturer = capturer;
    }
}
