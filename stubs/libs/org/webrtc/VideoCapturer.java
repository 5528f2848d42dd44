// Stand-in for org.webrtc.VideoCapturer (libjingle): the camera a video source reads; no camera is opened.
package org.webrtc;

public class VideoCapturer {
    final String deviceName;

    VideoCapturer(String deviceName) {
        this.deviceName = deviceName;
    }

    public static VideoCapturer create(String deviceName) {
        return new VideoCapturer(deviceName);
    }
}
