/*
 * Immutable: three final fields set once by the constructor. RtcUtil.getConnParameter fills width
 * and height with display pixels and always passes false for video.
 */
package com.talnevel.xs.siliaonew.callmain;

/**
 * 通话参数：是否视频以及视频的宽高
 */
public class PeerConnectionParameters {
    public final boolean videoCallEnabled;
    public final int videoWidth;
    public final int videoHeight;

    public PeerConnectionParameters(boolean videoCallEnabled, int videoWidth, int videoHeight) {
        this.videoCallEnabled = videoCallEnabled;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }
}
