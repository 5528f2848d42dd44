/*
 * Callbacks a call screen implements: RtcConnObserver drives the status and remote-stream methods,
 * while the code that creates a local stream reports it.
 */
package com.talnevel.xs.siliaonew.callmain;

import org.webrtc.MediaStream;

/**
 * 通话界面接收 RTC 连接状态和音视频流的回调
 */
public interface RtcListener {
    void onStatusChanged(String newStatus);

    void onLocalStream(MediaStream localStream);

    void onAddRemoteStream(MediaStream remoteStream);

    void onRemoveRemoteStream();

    void onCallReady(String callId);
}
