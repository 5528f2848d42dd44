/*
 * Runs one video call over App.pc, the peer connection shared through App statics. onCreate binds
 * the views, registers on EventBus and builds the connection before an answered call sends its
 * acceptance, so App.pc exists when the peer's offer arrives. RtcConnObserver feeds ICE state and
 * remote streams back through the RtcListener methods. EventBus delivers the peer's call messages
 * to getCallMessage on the main thread. The local and remote renderers are parked in the ViopCall
 * singleton. onDestroy releases the ring, unregisters, disposes App.pc and App.pcFactory, and
 * clears App.iscallvideoing.
 */
package com.talnevel.xs.siliaonew.callmain;

import android.app.Activity;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.utils.IMMessageToJson;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.yuyh.library.view.image.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.CameraEnumerationAndroid;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;

/**
 * The video call screen ("headurl", "name"; "type" "0" calling, "21" answered). Both sides make
 * App.pc with a camera and microphone stream, as Maincallvoiceactivity does for voice; the answered
 * side sends 45 "1" to App.rtcdestid, and the calling side, on that answer, sends the offer (the
 * answer and candidates go over the chat socket, see AcceptService). Calling rings until cancelled
 * (result CALL_VIDEO_CANCLE) or refused; an answered call hangs up with CALL_VIDEO_CANCLE_THE.
 */
public class Maincallactivity extends Activity implements RtcListener {

    /**
     * The hang-up buttons set this result whichever side the screen is on; 294 is set only by the
     * cancel button shown while ringing.
     */
    public static final int CALL_VIDEO_CANCLE_THE = 23310;
    public static final int CALL_VIDEO_CANCLE = 23311;

    @BindView(R.id.bt_cancle)
    ImageView btCancle;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.img_icon)
    CircleImageView imgIcon;
    @BindView(R.id.tv_witing)
    TextView tvWiting;
    @BindView(R.id.tb_switch)
    ImageView tbSwitch;
    @BindView(R.id.bt_guaduan)
    ImageView btGuaduan;
    @BindView(R.id.tv_guaduan)
    TextView tvGuaduan;
    @BindView(R.id.img_tab_bigandsmall)
    ImageView imgTabBigandsmall;
    @BindView(R.id.parent_view)
    RelativeLayout parentView;
    @BindView(R.id.friend_video)
    GLSurfaceView friendVideo;
    @BindView(R.id.myVideo)
    GLSurfaceView myVideoView;

    /**
     * Created only for type "0"; it stays null otherwise, hence the null checks in getCallMessage
     * and onDestroy.
     */
    private MediaPlayer media;
    /**
     * Full-window renderer for the peer's video, built in initWebrtc and attached in
     * onAddRemoteStream.
     */
    private VideoRenderer.Callbacks remoteRender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets an incoming call show over the lock screen and keeps the display on for the whole
        // call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_maincall);
        // Must come before answered() and Glide below, which touch btCancle, tvWiting and imgIcon.
        ButterKnife.bind(this);
        // Takes down the chat's "正在启动视频通话", as the voice screen does.
        EventBus.getDefault().post("dismissprogress");
        EventBus.getDefault().register(this);
        // Stays true until onDestroy clears it.
        App.iscallvideoing = true;
        Glide.with(this).load(getIntent().getStringExtra("headurl")).into(imgIcon);
        initWebrtc();
        // Any type other than "21" or "0" leaves the initial ringing layout with no tone.
        if ("21".equals(getIntent().getStringExtra("type"))) {
            answered();
            // Long.parseLong throws if App.rtcdestid is null or not numeric, so it must be set
            // before this screen opens as type "21".
            send(Long.parseLong(App.rtcdestid), "1", 45, 103);
        } else if ("0".equals(getIntent().getStringExtra("type"))) {
            media = MediaPlayer.create(this, R.raw.phonering);
            // Loops until getCallMessage stops it or onDestroy releases the player.
            media.setLooping(true);
            media.start();
        }
    }

    private void initWebrtc() {
        // Must run before the factory is constructed a few lines down.
        PeerConnectionFactory.initializeAndroidGlobals(this, true, true, true);
        // These shared statics are overwritten each time a call screen starts, and the next line
        // then mutates the same pcConstraints object.
        ViopCall.iceServers = RtcUtil.getIceServers();
        ViopCall.pcConstraints = RtcUtil.getPcConstraints();
        // The constraints now ask for audio (from getPcConstraints) and video; getCallMessage
        // reuses this same object for the offer.
        ViopCall.pcConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        App.pcFactory = new PeerConnectionFactory();
        // Replaces App.pc; the observer routes ICE state and remote streams back to this activity
        // as its RtcListener.
        App.pc = App.pcFactory.createPeerConnection(ViopCall.iceServers, ViopCall.pcConstraints, new RtcConnObserver(this));
        // Both renderers below draw into friendVideo's GL surface.
        VideoRendererGui.setView(friendVideo, null);
        // Renderer geometry is in percent of the surface: the peer covers 0 to 100 on both axes.
        remoteRender = VideoRendererGui.createGuiRenderer(0, 0, 100, 100, RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);
        // Local preview is a 30x30 percent box at x=70, y=0, the top-right corner, drawn mirrored
        // (last argument true).
        ViopCall.getInstance().localRender = VideoRendererGui.createGuiRenderer(70, 0, 30, 30, RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);
        MediaStream localStream = App.pcFactory.createLocalMediaStream("ARDAMS");
        // Front camera track; its video source takes the same pcConstraints.
        localStream.addTrack(App.pcFactory.createVideoTrack("ARDAMSv0", App.pcFactory.createVideoSource(
                VideoCapturer.create(CameraEnumerationAndroid.getNameOfFrontFacingDevice()), ViopCall.pcConstraints)));
        localStream.addTrack(App.pcFactory.createAudioTrack("ARDAMSa0", App.pcFactory.createAudioSource(ViopCall.pcConstraints)));
        // The stream must be on App.pc before any offer or answer is created so its tracks appear
        // in the SDP.
        App.pc.addStream(localStream);
        // Called directly, since RtcConnObserver reports only remote streams.
        onLocalStream(localStream);
    }

    /** The talking state: the peer's name, hang up instead of cancel. */
    private void answered() {
        // Only the view state changes; the caller's offer is started in getCallMessage, not here.
        tvWiting.setText(name());
        btCancle.setVisibility(View.GONE);
        tvCancle.setVisibility(View.GONE);
        btGuaduan.setVisibility(View.VISIBLE);
        tvGuaduan.setVisibility(View.VISIBLE);
    }

    /** The "name" extra, or (the calling side gets none) the friend's name. */
    private String name() {
        String name = getIntent().getStringExtra("name");
        // App.rtcdestid is parsed even when the extra is present, so it must be numeric whenever
        // name() runs.
        ImFriendEntivity friend = ToolsUtils.getMyFriendForUid(Long.parseLong(App.rtcdestid));
        // Returns the extra if present, else the friend's nick, and null when there is neither.
        return name != null || friend == null ? name : ToolsUtils.getNick(friend);
    }

    /** A call answer to destid: here 45 (video) with "1" accepted, "2" hung up; the incoming screen's refusal too. */
    public static void send(long destid, String content, int messageType, int chatType) {
        // myUserId must be a numeric id; Long.parseLong(me) below throws otherwise.
        String me = App.getInstance().myUserId;
        // The message id is "1-dest-me-millis" and the session key is "me_dest"; for example
        // destid 42 and me "7" at 1000 ms give "1-42-7-1000" and "7_42".
        ImMessage message = ToolsUtils.getTbub(1, 1, 0, chatType, "1-" + destid + "-" + me + "-" + System.currentTimeMillis(),
                Long.parseLong(me), 1, destid, content, messageType, System.currentTimeMillis(), System.currentTimeMillis(), 0, "",
                me + "_" + destid, 0.0f, ToolsUtils.getUser().getHeadUrl());
        // Emitted on the shared chat socket with no acknowledgement callback.
        App.socket.emit("chat", IMMessageToJson.changeJSONObject(message));
    }

    /** The peer's answer to this call (45 or 43): "0" refused, "1" accepted (the offer goes out), "2" hung up, "3" busy; or the caller's hang-up (44 "2"). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallMessage(ImMessage imessage) {
        // Keeps every 45 or 43, but a 44 only when its content is "2"; anything else returns
        // before the ring is touched.
        if (imessage.getMessageType() != 45 && imessage.getMessageType() != 43
                && !(imessage.getMessageType() == 44 && "2".equals(imessage.getContent()))) return;
        // Any message that passes the filter stops the ring, even one whose content matches no
        // case below.
        if (media != null) media.stop();
        switch (imessage.getContent()) {
            case "1":
                answered();
                // The offer is built asynchronously with the video-enabled constraints;
                // App.observer sends it as 47 and then sets it as the local description.
                RtcUtil.createOffer(App.observer, ViopCall.pcConstraints);
                break;
            // Refusal, hang-up and busy all finish without setResult, so the opener gets the
            // default cancelled result.
            case "0":
                ToolsUtils.showToast(this, "对方拒绝了您的视频通话请求");
                finish();
                break;
            case "2":
                ToolsUtils.showToast(this, "对方中断了您的视频通话");
                finish();
                break;
            case "3":
                ToolsUtils.showToast(this, getString(R.string.yourfriendisbusy));
                finish();
                break;
        }
    }

    @Override
    public void onStatusChanged(final String newStatus) {
        // ICE callbacks arrive on a WebRTC thread, so the view update is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only CONNECTED changes the screen; every other state is ignored here.
                if ("CONNECTED".equals(newStatus)) {
                    imgIcon.setVisibility(View.GONE);
                    tvWiting.setText(name() + " 视频通话中");
                }
            }
        });
    }

    @Override
    public void onLocalStream(MediaStream localStream) {
        // Stored in the ViopCall singleton so the stream and its renderer can be reached outside
        // this activity.
        ViopCall.getInstance().locastreams = localStream;
        ViopCall.getInstance().localrenderer = new VideoRenderer(ViopCall.getInstance().localRender);
        // get(0) relies on the video track added in initWebrtc before this call.
        localStream.videoTracks.get(0).addRenderer(ViopCall.getInstance().localrenderer);
    }

    @Override
    public void onAddRemoteStream(MediaStream remoteStream) {
        ViopCall.getInstance().adstreams = remoteStream;
        // An audio-only remote stream is still stored, but no renderer is attached.
        if (!remoteStream.videoTracks.isEmpty()) {
            ViopCall.getInstance().adrenderer = new VideoRenderer(remoteRender);
            remoteStream.videoTracks.get(0).addRenderer(ViopCall.getInstance().adrenderer);
        }
    }

    @Override
    public void onRemoveRemoteStream() {
    }

    @Override
    public void onCallReady(String callId) {
    }

    /**
     * Only cancel and the two hang-up ids have cases; clicks on the other bound ids do nothing.
     */
    @OnClick({R.id.bt_cancle, R.id.tb_switch, R.id.bt_guaduan, R.id.tv_guaduan, R.id.img_tab_bigandsmall,
            R.id.friend_video, R.id.layout_line, R.id.suo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_cancle:
                // Cancelling sends nothing to the peer; it only returns CALL_VIDEO_CANCLE to the
                // opener.
                setResult(CALL_VIDEO_CANCLE);
                finish();
                break;
            case R.id.bt_guaduan:
            case R.id.tv_guaduan:
                // Only the answered side sends the 45 "2" hang-up; the calling side just returns
                // the result code.
                if ("21".equals(getIntent().getStringExtra("type"))) {
                    send(Long.parseLong(App.rtcdestid), "2", 45, 103);
                }
                setResult(CALL_VIDEO_CANCLE_THE);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (media != null) {
            media.release();
        }
        EventBus.getDefault().unregister(this);
        // The connection is disposed before the factory that created it, and the shared App.pc is
        // nulled once disposed.
        App.pc.dispose();
        App.pc = null;
        App.pcFactory.dispose();
        App.iscallvideoing = false;
        super.onDestroy();
    }
}
