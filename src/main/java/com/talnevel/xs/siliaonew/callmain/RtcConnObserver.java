/*
 * Bridges PeerConnection events to the call screen and the chat socket. Each local ICE candidate
 * is packed into JSON under sdpMid, sdpMLineIndex and candidate and emitted as a type-49 chat
 * message. ICE connection state names, and added or removed remote streams, go to the RtcListener
 * given at construction. Signaling, gathering and renegotiation events are ignored.
 */
package com.talnevel.xs.siliaonew.callmain;

import android.util.Log;

import com.talnevel.xs.siliaonew.app.App;

import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/**
 * PeerConnection 的回调：ICE候选以49发给对方，连接状态和远端流交给通话界面
 */
public class RtcConnObserver implements PeerConnection.Observer {
    private final RtcListener listener;

    public RtcConnObserver(RtcListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState newState) {
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        // Runs on a WebRTC thread and passes the enum name, for example CONNECTED; listeners must
        // move UI work to the main thread themselves.
        listener.onStatusChanged(newState.name());
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        try {
            JSONObject content = new JSONObject();
            content.put("sdpMid", candidate.sdpMid);
            content.put("sdpMLineIndex", candidate.sdpMLineIndex);
            content.put("candidate", candidate.sdp);
            App.socket.emit("chat", IMMessage.createSimpleMsg(content.toString(), 49));
        } catch (Exception e) {
            Log.e("RtcConnObserver", "onIceCandidate", e);
        }
    }

    @Override
    public void onAddStream(MediaStream stream) {
        listener.onAddRemoteStream(stream);
    }

    @Override
    public void onRemoveStream(MediaStream stream) {
        listener.onRemoveRemoteStream();
    }

    @Override
    public void onRenegotiationNeeded() {
    }
}
