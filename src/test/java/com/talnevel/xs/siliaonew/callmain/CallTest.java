/*
 * Drives voice and video calls end to end. The app is logged in as one user, while a Peer plays
 * the other side through a second account's chat socket and its own PeerConnection. The peer sends
 * numbered chat messages that ring, cancel, refuse and hang up, and it trades offers, answers and
 * ICE candidates with the app over the same socket. Each test builds the screens the app starts
 * from their recorded Intents, because Robolectric only records them, and waits through
 * ImSession.await until a screen finishes or both PeerConnections report CONNECTED. Every test of
 * the class shares one server, which is stopped afterwards.
 */
package com.talnevel.xs.siliaonew.callmain;

import static com.talnevel.xs.siliaonew.ImSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import android.widget.TextView;
import com.talnevel.xs.R;
import com.talnevel.xs.server.StandInServer.Account;
import com.talnevel.xs.siliaonew.ImSession;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.uis.activities.AScallActivity;
import com.talnevel.xs.siliaonew.uis.activities.ChatlistActivity;
import com.talnevel.xs.siliaonew.uis.widgets.ChatBottomViews2;
import com.talnevel.xs.siliaonew.utils.ServiceDataAnalyse;
import io.socket.client.Socket;
import java.lang.reflect.Field;
import java.util.LinkedList;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.webrtc.AudioSource;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoCapturer;

/** Voice and video calls between the app and another user, whose client and PeerConnection the test drives. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    /**
     * Frees the server's port after all tests of the class have run; until then the tests share
     * one server and each uses its own pair of phone numbers.
     */
    @AfterClass
    public static void stopServer() {
        ImSession.stop();
    }

    /**
     * Runs before each test and gives every media source a default MediaInfo, without which
     * ShadowMediaPlayer rejects a data source it has no info for.
     */
    @Before
    public void ring() {
        // the ring of both sides
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @Test
    public void aVoiceCallRingsUntilCancelledOrRefusedAndConnectsWhenAnswered() throws Exception {
        Account me = ImSession.account("13900000701", "阿明"), other = ImSession.account("13900000702", "阿芳");
        ImSession.befriend(me, other);
        ImSession.login(me);
        // The Peer's first argument is the account it connects as and the second the one it sends
        // to, so here the other user calls me.
        Peer peer = new Peer(other, me, false);
        ringable();
        // 42 "1" rings the app; ringing() waits for the incoming screen that this starts.
        peer.send(42, "1");
        ActivityController<AScallActivity> ringing = ringing();
        // The incoming screen's MediaPlayer, kept in its field media, must be playing while it
        // rings.
        assertTrue(ReflectionHelpers.<MediaPlayer>getField(ringing.get(), "media").isPlaying());
        // the caller's hang-up before an answer
        peer.send(43, "2");
        // ImSession.await gives up after 200 rounds of 20 ms looper time plus a 50 ms sleep,
        // roughly 14 s, then fails with "timed out".
        await(ringing.get()::isFinishing);
        // The finished screen is destroyed before the next ring, so its teardown has run before a
        // new incoming screen is built.
        ringing.destroy();
        peer.send(42, "1");
        ringing = ringing();
        // 拒绝 answers 43 "0"
        ringing.get().findViewById(R.id.bt_refuse).performClick();
        // Peer.answer is written on the socket's thread when the app's 43 arrives, so it is polled
        // rather than read once.
        await(() -> "0".equals(peer.answer));
        ringing.destroy();
        peer.send(42, "1");
        AScallActivity incoming = ringing().get();
        incoming.findViewById(R.id.bt_accept).performClick();
        // The accept click only records a started Intent; building Maincallvoiceactivity from that
        // Intent and calling setup() runs its create, start and resume.
        ActivityController<Maincallvoiceactivity> screen = Robolectric.buildActivity(Maincallvoiceactivity.class,
                shadowOf(incoming).getNextStartedActivity()).setup();
        Maincallvoiceactivity talking = screen.get();

        // The app's 43 "1" makes the Peer create an offer; the app's reply is then set as the
        // Peer's remote description, and candidates pass both ways as 49.
        await(() -> "1".equals(peer.answer));
        // App.pc is the app's PeerConnection; its ICE state is read through state(), next to the
        // state the Peer's observer recorded.
        await(() -> peer.state == PeerConnection.IceConnectionState.CONNECTED && state(App.pc) == PeerConnection.IceConnectionState.CONNECTED);
        // The call screen shows the nickname that ImSession.account gave the other account.
        assertEquals("阿芳", ((TextView) talking.findViewById(R.id.tv_friendname)).getText().toString());
        screen.destroy();
        peer.socket.close();
    }

    /**
     * Here the app calls from the chat's video entry, and after the peer's 45 "1" the descriptions
     * and candidates pass between both sides over chat messages until the call connects.
     */
    @Test
    public void aVideoCallConnectsOnceTheOtherSideAccepts() throws Exception {
        Account me = ImSession.account("13900000703", "阿明"), other = ImSession.account("13900000704", "阿芳");
        ImSession.befriend(me, other);
        ImSession.login(me);
        // With true, the Peer's stream also carries a video track.
        Peer peer = new Peer(other, me, true);
        // the chat's video entry shows "正在启动视频通话" and opens the call screen, which takes it down
        ChatlistActivity chat = Robolectric.buildActivity(ChatlistActivity.class, new Intent().putExtra("destid", other.id)).setup().get();
        // The video button is reached through the chat's tbbv field, the ChatBottomViews2 that
        // holds it.
        ReflectionHelpers.<ChatBottomViews2>getField(chat, "tbbv").callvideo.performClick();
        ActivityController<Maincallactivity> screen = Robolectric.buildActivity(Maincallactivity.class, shadowOf(chat).getNextStartedActivity()).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Maincallactivity call = screen.get();

        peer.send(45, "1");
        await(() -> peer.state == PeerConnection.IceConnectionState.CONNECTED && state(App.pc) == PeerConnection.IceConnectionState.CONNECTED);
        // Once connected, the waiting label shows the friend's nickname followed by the in-call
        // wording.
        assertEquals("阿芳 视频通话中", ((TextView) call.findViewById(R.id.tv_witing)).getText().toString());
        // bt_guaduan ends the call from the app's side.
        call.findViewById(R.id.bt_guaduan).performClick();
        // ButterKnife takes clicks again (a static flag) only once the runnable this click posted has run
        shadowOf(Looper.getMainLooper()).idle();
        screen.destroy();
        peer.socket.close();
    }

    /**
     * Covers the app's outgoing voice call being refused, then an incoming video call that 44 "1"
     * rings, 44 "0" cancels, a second 44 "1" rings again, the app accepts, and the peer's 44 "2"
     * ends.
     */
    @Test
    public void aRefusedCallLetsTheNextRingAndTheCallersHangUpEndsAVideoCall() throws Exception {
        Account me = ImSession.account("13900000705", "阿明"), other = ImSession.account("13900000706", "阿芳");
        ImSession.befriend(me, other);
        ImSession.login(me);
        Peer peer = new Peer(other, me, true);
        ringable();
        // the app calls, the other side refuses; then it calls the app by video, cancels, calls again
        App.rtcdestid = "" + other.id;
        ActivityController<Maincallvoiceactivity> calling = Robolectric.buildActivity(Maincallvoiceactivity.class, new Intent().putExtra("type", "0")).setup();
        // 43 "0" is the refusal: the screen finishes and shows the toast checked below.
        peer.send(43, "0");
        await(calling.get()::isFinishing);
        assertEquals("对方拒绝了您的语音通话请求", ShadowToast.getTextOfLatestToast());
        calling.destroy();
        peer.send(44, "1");
        ActivityController<AScallActivity> ringing = ringing();
        peer.send(44, "0");
        // A cancel before answering finishes the incoming screen, as 43 "2" does in the voice
        // test.
        await(ringing.get()::isFinishing);
        ringing.destroy();
        peer.send(44, "1");
        AScallActivity incoming = ringing().get();
        incoming.findViewById(R.id.bt_accept).performClick();
        ActivityController<Maincallactivity> screen = Robolectric.buildActivity(Maincallactivity.class, shadowOf(incoming).getNextStartedActivity()).setup();
        // the caller hangs up
        peer.send(44, "2");
        // The peer's 44 "2" after acceptance finishes the video call screen.
        await(screen.get()::isFinishing);
        screen.destroy();
        peer.socket.close();
    }

    /** Makes the app take call requests: see the comments. */
    private static void ringable() throws Exception {
        // a call request within 3 s of the app's start is ignored (ServiceDataAnalyse)
        await(() -> System.currentTimeMillis() - App.starttime > 3000);
        // ServiceDataAnalyse keeps the App of the test that loaded it, and Robolectric gives each test its own
        Field app = ServiceDataAnalyse.class.getDeclaredField("mApp");
        // getDeclaredField reaches the field whatever its access, and setAccessible allows the
        // write below.
        app.setAccessible(true);
        // A null target is valid here only because the field is static.
        app.set(null, App.getInstance());
        // a call screen an earlier test destroyed mid-call leaves its flag
        App.iscallvoiceing = App.iscallvideoing = false;
    }

    /** The incoming call screen the app has started. */
    private static ActivityController<AScallActivity> ringing() throws Exception {
        // The incoming screen is looked for among the application's started activities, and
        // getNextStartedActivity takes it off that list so the next ring is found anew.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent ringing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails at once if some other screen was started first.
        assertEquals(AScallActivity.class.getName(), ringing.getComponent().getClassName());
        return Robolectric.buildActivity(AScallActivity.class, ringing).setup();
    }

    /**
     * Reads the PeerConnection's field iceState reflectively; a missing field becomes an
     * AssertionError that fails the caller.
     */
    private static PeerConnection.IceConnectionState state(PeerConnection pc) {
        try {
            Field f = PeerConnection.class.getDeclaredField("iceState");
            f.setAccessible(true);
            return (PeerConnection.IceConnectionState) f.get(pc);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The other user: a chat client and a PeerConnection that offers when the app accepts (43 "1") and answers its offer (47); keeps the app's last answer (43). */
    static class Peer implements PeerConnection.Observer, SdpObserver {
        final Socket socket;
        final Account to;
        final PeerConnection pc;
        /**
         * Written by onIceConnectionChange on a WebRTC thread and read by the test thread, hence
         * volatile; it starts as NEW.
         */
        volatile PeerConnection.IceConnectionState state = PeerConnection.IceConnectionState.NEW;
        /**
         * The content of the app's last 43, set on the socket's thread; it stays null until one
         * arrives.
         */
        volatile String answer;

        /**
         * Connects as the first account, sends everything to the second, and attaches one local
         * stream with an audio track and, for video, a video track from "Camera 1".
         */
        Peer(Account me, Account to, boolean video) throws Exception {
            this.to = to;
            socket = ImSession.otherClient(me);
            PeerConnectionFactory factory = new PeerConnectionFactory();
            // No ICE servers are given; the candidates reach the app only through the 49 messages
            // this Peer sends.
            pc = factory.createPeerConnection(new LinkedList<>(), new MediaConstraints(), this);
            MediaStream stream = factory.createLocalMediaStream("PEER");
            stream.addTrack(factory.createAudioTrack("PEERa0", new AudioSource()));
            if (video) stream.addTrack(factory.createVideoTrack("PEERv0", factory.createVideoSource(VideoCapturer.create("Camera 1"), null)));
            pc.addStream(stream);
            // A 43 is kept as the answer and starts an offer when it is "1"; 47 and 48 carry a
            // description that is set as remote, and a 47 also gets an answer; 49 carries a
            // candidate; other types are ignored.
            socket.on("chat", args -> {
                try {
                    JSONObject m = (JSONObject) args[0];
                    int type = m.getInt("messageType");
                    if (type == 43) answer = m.getString("content");
                    if (type == 43 && "1".equals(answer)) {
                        pc.createOffer(this, new MediaConstraints());
                    } else if (type == 47 || type == 48) {
                        JSONObject sdp = new JSONObject(m.getString("content"));
                        pc.setRemoteDescription(this, new SessionDescription(SessionDescription.Type.fromCanonicalForm(sdp.getString("type")), sdp.getString("sdp")));
                        if (type == 47) pc.createAnswer(this, new MediaConstraints());
                    } else if (type == 49) {
                        JSONObject c = new JSONObject(m.getString("content"));
                        // The candidate JSON uses the same three keys that onIceCandidate writes.
                        pc.addIceCandidate(new IceCandidate(c.getString("sdpMid"), c.getInt("sdpMLineIndex"), c.getString("candidate")));
                    }
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        }

        /**
         * Emits a chat message to the to account with fromName 阿芳; System.nanoTime gives each
         * message its own msgId.
         */
        void send(int type, String content) throws Exception {
            socket.emit("chat", new JSONObject().put("destId", to.id).put("fromType", 1).put("messageType", type)
                    .put("content", content).put("msgId", "p" + System.nanoTime()).put("fromName", "阿芳"));
        }

        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            try {
                // Offers go out as 47 and answers as 48, as JSON with the canonical type and the
                // SDP text, the same form the handler parses back.
                send(sdp.type == SessionDescription.Type.OFFER ? 47 : 48, new JSONObject().put("type", sdp.type.canonicalForm()).put("sdp", sdp.description).toString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // The local description is set only after it is sent; onSetSuccess and onSetFailure
            // ignore the outcome.
            pc.setLocalDescription(this, sdp);
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            try {
                send(49, new JSONObject().put("sdpMid", candidate.sdpMid).put("sdpMLineIndex", candidate.sdpMLineIndex).put("candidate", candidate.sdp).toString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
            // The only callback whose value is kept; the tests' awaits read it.
            state = newState;
        }

        /**
         * The remaining callbacks do nothing.
         */
        @Override public void onSetSuccess() { }
        @Override public void onCreateFailure(String error) { }
        @Override public void onSetFailure(String error) { }
        @Override public void onSignalingChange(PeerConnection.SignalingState newState) { }
        @Override public void onIceGatheringChange(PeerConnection.IceGatheringState newState) { }
        @Override public void onAddStream(MediaStream stream) { }
        @Override public void onRemoveStream(MediaStream stream) { }
        @Override public void onRenegotiationNeeded() { }
    }
}
