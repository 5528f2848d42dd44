/*
 * Static helpers that build the shared WebRTC configuration and act on App.pcFactory and App.pc,
 * so those must be set before starAudio or createOffer run. getPcConstraints returns a new object
 * on each call, so a caller may add to its copy without affecting others.
 */
package com.talnevel.xs.siliaonew.callmain;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Window;

import com.talnevel.xs.siliaonew.app.App;

import java.util.LinkedList;

import org.webrtc.AudioSource;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SdpObserver;

/**
 * WebRTC 的公共配置和操作，作用于 App.pcFactory 和 App.pc
 */
public class RtcUtil {

    public static LinkedList<PeerConnection.IceServer> getIceServers() {
        // Empty list: no STUN or TURN server is configured, so only host candidates are gathered.
        return new LinkedList<>();
    }

    public static MediaConstraints getPcConstraints() {
        MediaConstraints constraints = new MediaConstraints();
        // Audio receive is mandatory; the video screen adds video receive to its own copy.
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        constraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        return constraints;
    }

    public static PeerConnectionParameters getConnParameter(Window window) {
        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Video is always disabled here; for example, a 1080x1920 display gives (false, 1080,
        // 1920).
        return new PeerConnectionParameters(false, metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * 创建本地音频流加入 App.pc，并交给实现了 RtcListener 的界面
     */
    public static void starAudio(Activity activity, PeerConnectionParameters params, AudioSource audioSource) {
        // A null source is replaced by a fresh one from the factory, so callers may pass null.
        if (audioSource == null) {
            audioSource = App.pcFactory.createAudioSource(getPcConstraints());
        }
        MediaStream localStream = App.pcFactory.createLocalMediaStream("ARDAMS");
        localStream.addTrack(App.pcFactory.createAudioTrack("ARDAMSa0", audioSource));
        App.pc.addStream(localStream);
        // Only an activity implementing RtcListener is told about the stream; otherwise it is just
        // added to App.pc.
        if (activity instanceof RtcListener) {
            ((RtcListener) activity).onLocalStream(localStream);
        }
    }

    public static void createOffer(SdpObserver observer, MediaConstraints constraints) {
        // Asynchronous: the result arrives later in the observer's onCreateSuccess or
        // onCreateFailure.
        App.pc.createOffer(observer, constraints);
    }
}
