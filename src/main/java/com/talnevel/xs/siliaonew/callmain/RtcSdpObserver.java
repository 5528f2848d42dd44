/*
 * One shared instance lives in App.observer and serves both offers and answers on App.pc.
 * onCreateSuccess emits first and sets the local description afterwards, so the description is
 * sent even if setting it later fails. Set results are only logged.
 */
package com.talnevel.xs.siliaonew.callmain;

import android.util.Log;

import com.talnevel.xs.siliaonew.app.App;

import org.json.JSONObject;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * 创建的 offer/answer 以47(offer)或48(answer)发给对方，再设为本地描述(其后的ICE候选才跟在它后面发出)
 */
public class RtcSdpObserver implements SdpObserver {

    @Override
    public void onCreateSuccess(SessionDescription sdp) {
        try {
            JSONObject content = new JSONObject();
            content.put("type", sdp.type.canonicalForm());
            content.put("sdp", sdp.description);
            // Any type other than an offer, answer or pranswer alike, goes out as 48.
            int messageType = sdp.type == SessionDescription.Type.OFFER ? 47 : 48;
            App.socket.emit("chat", IMMessage.createSimpleMsg(content.toString(), messageType));
        } catch (Exception e) {
            Log.e("RtcSdpObserver", "onCreateSuccess", e);
        }
        // Runs even when the emit threw, because the catch only logs; App.pc must be non-null
        // here.
        App.pc.setLocalDescription(this, sdp);
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
        Log.e("RtcSdpObserver", "onCreateFailure: " + error);
    }

    @Override
    public void onSetFailure(String error) {
        Log.e("RtcSdpObserver", "onSetFailure: " + error);
    }
}
