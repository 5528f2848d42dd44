/*
 * Runs one voice-call screen on top of WebRTC and a socket.io chat channel. onCreate reads the
 * peer's avatar, name and call type from the Intent, then either shows the ringing caller view
 * (type "0") or the in-call view (type "21"). When no "time" extra is given it builds the shared
 * peer connection in initWebrtc. Call control travels as ImMessage objects: incoming ones arrive
 * through EventBus in getCallMessage, and outgoing ones go out through getmessage and socketSend.
 * A Timer posts to a main-thread Handler each second to show the elapsed time. The shared WebRTC
 * objects in App and ViopCall are disposed in onDestroy only after both App call flags have been
 * cleared; minimizing hands the call to FloatingViewService instead.
 */
package com.talnevel.xs.siliaonew.callmain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.skyfishjy.library.RippleBackground;
import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.service.FloatingViewService;
import com.talnevel.xs.siliaonew.utils.IMMessageToJson;
import com.talnevel.xs.siliaonew.utils.PlayerManager;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.yuyh.library.utils.TimeUtil;
import com.yuyh.library.view.image.CircleImageView;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.AudioSource;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoRenderer;

public class Maincallvoiceactivity extends AppCompatActivity implements RtcListener {
    private RelativeLayout parentview;
    private VideoRenderer.Callbacks localRender;
    private PopupWindow smallpup;
    private int vWidth = 100;
    private int vHeight = 300;
    private LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<>();
    private MediaConstraints pcConstraints;
    public PeerConnectionParameters pcParams;
    private AudioSource audioSource;
    private long lasttime;

    /**
     * Initializes the WebRTC globals with audio on and video off, and only logs the result, so the
     * later steps run even when it reports failure. The globals must be set up before
     * PeerConnectionFactory is constructed. ICE servers, constraints and parameters are kept in
     * ViopCall statics because getCallMessage later passes ViopCall.pcConstraints to
     * RtcUtil.createOffer, and onDestroy clears them. The peer connection and factory are kept in
     * App, so they outlive this Activity while the call is minimized.
     */
    public void initWebrtc() throws Exception {
        boolean hwTrue = PeerConnectionFactory.initializeAndroidGlobals(this, true, false, true);
        if (hwTrue) {
            Log.i("info", "webrtc初始化成功");
        } else {
            Log.i("info", "webrtc初始化失败");
        }

        ViopCall.iceServers = RtcUtil.getIceServers();
        ViopCall.pcConstraints = RtcUtil.getPcConstraints();
        ViopCall.pcParams = RtcUtil.getConnParameter(getWindow());
        App.pcFactory = new PeerConnectionFactory();

        //1-创建管理工厂
        //2-创建PC
        //3-创建RTCconn的回调（主要用于连接，渲染增加删除视频）
        App.pc = App.pcFactory.createPeerConnection(ViopCall.iceServers, ViopCall.pcConstraints, new RtcConnObserver( this));
        RtcUtil.starAudio(Maincallvoiceactivity.this, ViopCall.pcParams, audioSource);
    }

    @BindView(R.id.content)
    RippleBackground background;
    @BindView(R.id.img_icon)
    CircleImageView imgIcon;
    @BindView(R.id.img_friend_icon)
    CircleImageView imgFriendIcon;
    @BindView(R.id.bt_cancle)
    ImageView btCancle;
    @BindView(R.id.tv_timer)
    TextView tvTimer;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tb_layout)
    Button tbButton;
    @BindView(R.id.tv_friendname)
    TextView tvFriendname;
    @BindView(R.id.tv_witing)
    TextView tvWiting;

    private static final String TAG = "Maincallvoiceactivity";
    /**
     * Result codes for the calling screen; of these, only CALL_VOICE_CANCLE is passed to setResult
     * in this class.
     */
    public static final int CALL_VOICE_BROCK = 23309;
    public static final int CALL_VOICE_CANCLE = 23312;
    public static int CALL_VIDEO_CANCLE_THE = 23310;
    public static final int CALL_VIDEO_CANCLE = 23311;
    private MediaPlayer media;
    private static final int START_LOCATION = 999;
    private static final int START_CALL = 222;
    private String headurl;
    private String name;

    /**
     * Timer callbacks run on the Timer's background thread, so each task only posts a Message and
     * leaves every view change to myhandler on the main thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = START_LOCATION;
            myhandler.sendMessage(message);
        }
    };
    TimerTask task2 = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = START_CALL;
            myhandler.sendMessage(message);
        }
    };

    /**
     * A single Timer runs all scheduled tasks; once cancel() is called, the Timer cannot schedule
     * again.
     */
    Timer timer = new Timer();
    /**
     * Counts START_LOCATION ticks starting from -1, so the first tick only moves it to 0 and the
     * timeout runs on the second tick.
     */
    private int firsttag = -1;
    private String type;
    private HomeWatcherReceiver mHomeWatcherReceiver = null;
    private SensorManager mSensorManager = null;
    private Sensor mSensor = null;
    private PowerManager localPowerManager = null;
    private PowerManager.WakeLock localWakeLock = null;
    /**
     * Set only when the screen opens as type "21"; it makes the cancel button ask for confirmation
     * even before App.iscallvoiceing is seen as true.
     */
    private boolean iscalling = false;
    /**
     * Stays 0 until the first START_CALL tick records the start time in milliseconds.
     */
    private long firsttime;

    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Timeout path: the first message finds firsttag at -1 and only raises it to 0.
                // The second message stops the ripple and the ringtone, sets CALL_VOICE_CANCLE as
                // the result and closes the screen.
                case START_LOCATION:
                    if (firsttag != -1) {
                        ToolsUtils.showToast(Maincallvoiceactivity.this, "对方长时间无响应，请稍后再试");
                        timer.cancel();
                        background.stopRippleAnimation();
                        if (media != null) {
                            if (media.isPlaying()) {
                                media.stop();
                            }
                        }
                        setResult(CALL_VOICE_CANCLE);
                        finish();
                    }
                    firsttag++;
                    break;
                case START_CALL:
                    // The first tick marks the start and shows 00:00. Each later tick formats the
                    // elapsed milliseconds; for example, about 65 ticks after the start, lasttime
                    // is close to 65000. lasttime is also handed to the floating view, so it can
                    // continue the count.
                    if (firsttime == 0) {
                        firsttime = System.currentTimeMillis();
                        tvTimer.setText("正在通话中...   00:00");
                    } else {
                        lasttime = System.currentTimeMillis() - firsttime;
                        String msTime = TimeUtil.getMsTime(lasttime);
                        tvTimer.setText("正在通话中...   " + msTime);
                    }
                    break;
            }
        }
    };

    private final static int OVERLAY_PERMISSION_REQUEST_CODE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These flags let the call screen appear over the lock screen, wake the display and keep
        // it on for the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.callvoice_layout);
        ButterKnife.bind(this);
        // Posted before this Activity registers, so only other subscribers receive it; this class
        // has no String subscriber.
        EventBus.getDefault().post("dismissprogress");
        EventBus.getDefault().register(this);
        App.iscallvoiceing = true;
        headurl = getIntent().getStringExtra("headurl");
        name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        // An empty extra falls back to the value stored in ViopCall by an earlier launch, while a
        // given value is stored there, so a reopened screen still shows the same peer. The name is
        // handled the same way.
        if (TextUtils.isEmpty(headurl)) {
            headurl = ViopCall.headurl;
        } else {
            ViopCall.headurl = headurl;
        }
        if (TextUtils.isEmpty(name)) {
            name = ViopCall.name;
        } else {
            ViopCall.name = name;
        }

        if (type != null) {
            // Type "21" starts the one-second duration ticks at once and shows the peer's name and
            // avatar. Type "0" instead plays a looping ringtone and a ripple animation around the
            // avatar until getCallMessage or a button stops them. Any other type, or no type,
            // leaves the layout as inflated.
            if (type.equals("21")) {
                iscalling = true;
                timer.schedule(task2, 0, 1000);
                tvTimer.setVisibility(View.VISIBLE);
                tvTimer.setText("正在通话中...   00:00");
                btCancle.setVisibility(View.GONE);
                tvCancle.setVisibility(View.GONE);
                tvCancle.setVisibility(View.VISIBLE);
                btCancle.setVisibility(View.VISIBLE);
                imgFriendIcon.setVisibility(View.VISIBLE);
                tvFriendname.setVisibility(View.VISIBLE);
                tvFriendname.setText(name);
                Glide.with(this).load(headurl).into(imgFriendIcon);
            } else {
                if (type.equals("0")) {
                    media = MediaPlayer.create(this, R.raw.phonering);
                    media.setLooping(true);
                    media.start();
                    background.setVisibility(View.VISIBLE);
                    background.startRippleAnimation();
                    Glide.with(this).load(headurl).into(imgIcon);
                }
            }
        }

        // With no "time" extra, a new call is set up and WebRTC is initialized here; an exception
        // there is only printed. With a "time" extra, the screen is resuming a call that is
        // already running: the shared peer connection is kept, the duration display starts again
        // from this Activity's own first tick, and the floating window service is stopped.
        if (TextUtils.isEmpty(getIntent().getStringExtra("time"))) {
            try {
                initWebrtc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (type != null) {
                //如果是被呼叫状态，就发送43
                if (type.equals("21")) {
                    // Long.parseLong throws if App.rtcdestid is null or not numeric, and no
                    // handler here catches it.
                    getmessage("1", 43, 104, Long.parseLong(App.rtcdestid));
                }
            }
        } else {
            timer.schedule(task2, 0, 1000);
            tvTimer.setVisibility(View.VISIBLE);
            tvTimer.setText("正在通话中...   00:00");
            imgFriendIcon.setVisibility(View.VISIBLE);
            tvFriendname.setVisibility(View.VISIBLE);
            tvFriendname.setText(name);
            Glide.with(this).load(headurl).into(imgFriendIcon);
            stopService(new Intent(this, FloatingViewService.class));
        }
        // The audio route manager used by the speaker and earpiece toggle.
        manager = PlayerManager.getManager();
        manager.init(App.getInstance().getApplicationContext());

        // The proximity sensor and the wake lock are only created here. The listener is registered
        // in onResume and released in unregisterHomeKeyReceiver.
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        localPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        localWakeLock = localPowerManager.newWakeLock(32, "hahaha");
    }

    //homekeyEvent
    public class HomeWatcherReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "intentAction =" + action);

            // The system broadcasts ACTION_CLOSE_SYSTEM_DIALOGS with a "reason" extra. Only the
            // "homekey" reason triggers home_关闭; other reasons are only logged.
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                Log.i(TAG, "reason =" + reason);

                if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)) {
                    ///该方法为自定义方法，当用户点击home时，执行的操作
                    home_关闭();
                }
            }
        }
    }

    /**
     * The null check keeps the receiver from being registered twice when onResume runs again. The
     * sensor listener, however, is registered on every call. Any exception is printed and
     * swallowed.
     */
    private void registerReceiver() {
        try {
            if (mHomeWatcherReceiver == null) {
                mHomeWatcherReceiver = new HomeWatcherReceiver();
                IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                registerReceiver(mHomeWatcherReceiver, homeFilter);
            }
            mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterHomeKeyReceiver() {
        try {
            // Setting the field back to null lets a later registerReceiver create and register a
            // new receiver.
            if (mHomeWatcherReceiver != null) {
                unregisterReceiver(mHomeWatcherReceiver);
                mHomeWatcherReceiver = null;
            }
            if (mSensorManager != null) {
                mSensorManager.unregisterListener(mSensorEventListener, mSensor);
            }
            // WakeLock.release throws a RuntimeException when the lock is not held; the
            // surrounding catch only prints it, and the method simply ends.
            if (localPowerManager != null) {
                localWakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends hang-up content "2" (message type 43) to the current peer and shows a toast. It
     * neither clears the App call flags nor finishes the Activity.
     */
    public void home_关闭() {
        try {
            getmessage("2", 43, 104, Long.parseLong(App.rtcdestid));
            ToolsUtils.showToast(Maincallvoiceactivity.this, "语音通话已断开");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause: ====");
    }

    private final SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor paramAnonymousSensor, int paramAnonymousInt) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // A reading below 5.0 counts as near, for example the phone held to the ear.
            // isDarkScreen makes sure each acquire is matched by exactly one release, so repeated
            // near or far readings do not stack.
            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // 手机距屏幕的距离
                float mValue = event.values[0];
                Log.e("距离感应器", "距离===" + mValue);
                if (mValue < 5.0f) {
                    if (!isDarkScreen) {
                        isDarkScreen = true;
                        localWakeLock.acquire();
                    }
                } else {
                    if (isDarkScreen) {
                        isDarkScreen = false;
                        localWakeLock.release();
                    }
                }
            }
        }
    };
    private boolean isResume = false;

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ===");
        // isBackTask is set when the user minimizes to the floating window; while it is true,
        // resuming registers neither the home-key receiver nor the proximity listener.
        if (!App.getInstance().isBackTask) {
            try {
                registerReceiver();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Teardown runs only when both App.iscallvoiceing and App.iscallvideoing are false. onCreate
     * sets iscallvoiceing to true, and it is cleared when the peer refuses ("0"), hangs up ("2") or is
     * busy ("3"), or the user confirms the exit dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ===");
        if (!App.iscallvoiceing) {
            if (!App.iscallvideoing) {
                try {
                    // Disposes the shared peer connection, then clears App.pc so no later code
                    // reuses the disposed object.
                    App.pc.dispose();
                    if (App.pc != null) {
                        App.pc = null;
                    }
                    if (audioSource != null) {
                        audioSource.dispose();
                        isResume = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Full teardown: stop the ticks, drop the receiver, sensor and wake lock, free
                    // the ringtone, and reset the ViopCall statics. The next initWebrtc then
                    // builds everything again, and it also disposes the shared factory. Exceptions
                    // in the inner block are swallowed.
                    timer.cancel();
                    unregisterHomeKeyReceiver();
                    if (media != null) {
                        media.stop();
                        media.release();
                        media = null;
                    }
                    try {
                        if (ViopCall.iceServers != null) {
                            ViopCall.iceServers.clear();
                        }
                        if (ViopCall.pcConstraints != null) {
                            ViopCall.pcConstraints = null;
                        }
                        if (ViopCall.pcParams != null) {
                            ViopCall.pcParams = null;
                        }
                        App.pcFactory.dispose();
                        EventBus.getDefault().unregister(this);
                    } catch (Exception e) {

                    }

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
        // This screen's own timer, receiver, listener and player go even if the call continues.
        timer.cancel();
        // Removes START_CALL or START_LOCATION messages already queued, so none of them touches
        // the views after the Activity is gone.
        myhandler.removeCallbacksAndMessages(null);
        unregisterHomeKeyReceiver();
        if (media != null) {
            media.release();
            media = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs on the main thread, so the views can be updated directly. Types 43 and 45 carry call
     * control in their content; the single | evaluates both comparisons but gives the same result
     * as ||.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallMessage(ImMessage imessage) {
        if (imessage != null && ((imessage.getMessageType() == 43) | (imessage.getMessageType() == 45))) {
            Log.i("info", "imessage==aaaaa=000==" + imessage.toString());
            switch (imessage.getContent()) {
                // Content "0" (refused), "2" (hung up) and "3" (peer busy) each stop the call and
                // clear both App flags before finishing, so onDestroy performs the full teardown.
                // Any other content only stops the ripple.
                case "0":
                    //否定
                    ToolsUtils.showToast(Maincallvoiceactivity.this, "对方拒绝了您的语音通话请求");
                    App.iscallvideoing = false;
                    App.iscallvoiceing = false;
                    finish();
                    break;
                // Content "1" means the peer accepted. Creating the offer relies on initWebrtc
                // having already filled ViopCall.pcConstraints. The ringing view is then swapped
                // for the in-call view, and the duration ticks start.
                case "1":
                    App.iscallvoiceing = true;
                    ToolsUtils.showToast(Maincallvoiceactivity.this, "接受了您的语音通话请求");
                    //肯定
                    timer.schedule(task2, 0, 1000);
                    RtcUtil.createOffer(App.observer, ViopCall.pcConstraints);
                    if (media != null) {
                        if (media.isPlaying()) {
                            media.stop();
                        }
                    }
                    tvTimer.setVisibility(View.VISIBLE);
                    btCancle.setVisibility(View.VISIBLE);
                    tvCancle.setVisibility(View.VISIBLE);
                    imgFriendIcon.setVisibility(View.VISIBLE);
                    tvFriendname.setVisibility(View.VISIBLE);
                    tvFriendname.setText(name);
                    Glide.with(this).load(headurl).into(imgFriendIcon);
                    background.stopRippleAnimation();
                    background.setVisibility(View.GONE);
                    break;
                case "2":
                    ToolsUtils.showToast(this, "对方中断了您的语音通话");
                    //中断了
                    if (media != null) {
                        if (media.isPlaying()) {
                            media.stop();
                        }
                    }
                    App.iscallvideoing = false;
                    App.iscallvoiceing = false;
                    this.finish();
                    break;
                case "3":
                    //正在通话
                    Log.e("", "");
                    ToolsUtils.showToast(this, getString(R.string.yourfriendisbusy));
                    if (media != null) {
                        if (media.isPlaying()) {
                            media.stop();
                        }
                    }
                    App.iscallvideoing = false;
                    App.iscallvoiceing = false;
                    this.finish();
                    break;
            }
            background.stopRippleAnimation();
        } else {
            if (imessage != null) {
                // A call request of type 44 or 42 with content "1" that arrives while this screen
                // is open gets an automatic reply of content "3" (message type 43), sent to that
                // sender's destid.
                if ((imessage.getMessageType() == 44) | (imessage.getMessageType() == 42)) {
                    if (imessage.getContent().equals("1")) {
                        getmessage("3", 43, 104, imessage.getDestid());
                    }

                }
            }
        }

    }

    /**
     * Builds one control message and sends it: content is the call command and destid the peer's
     * user id. The client id takes the form "1-destid-myUserId-millis"; for example, destid 42 and
     * user "7" give "1-42-7-" followed by the current milliseconds. Long.parseLong(myUserId)
     * throws if the stored id is not numeric.
     */
    private void getmessage(String content, int messageType, int chatType, long destid) {
        setSocket();
        long time = System.currentTimeMillis();
        String myUserId = App.getInstance().myUserId;
        //创建jsonobj,需要先获取本地的user对象,然后进行取值
        ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, chatType,
                "1" + "-" + destid + "-" + myUserId + "-" + System.currentTimeMillis(),
                Long.parseLong(myUserId), 1, destid, content, messageType, time, System.currentTimeMillis(),
                0, "", myUserId + "_" + destid, 0.0f, ToolsUtils.getUser().getHeadUrl());
        // Only the busy reply "3" is saved here as well; socketSend saves every message anyway
        // before sending it.
        if (content.equals("3")) {
            tbub.save();
        }
        Log.i("info", "===" + tbub);
        socketSend(tbub);
    }

    /**
     * Static, so it is shared by every instance of this Activity; socketSend refreshes it from
     * App.socket on each attempt.
     */
    private static Socket mSocket;

    private void setSocket() {
        mSocket = App.socket;
        // When the socket is missing or disconnected, it posts "1108" to EventBus and restarts the
        // socket from saved registration text. That text must split on "___" into at least two
        // parts, otherwise split[1] throws ArrayIndexOutOfBoundsException.
        if ((mSocket == null) || !mSocket.connected()) {
            EventBus.getDefault().post("1108");
            String registerinfo = ToolsUtils.savesocketstr(this, "", "", 2);
            String[] split = registerinfo.split("___");
            App.getInstance().initSocket(split[0], split[1]);
        }
    }

    /**
     * Sends on a new thread, so the save and the three-second sleeps never block the UI thread.
     */
    public void socketSend(ImMessage socketMessage) {
        new Thread(new Runnable() {
            boolean sendState = false;
            int retryCount = 0;


            @Override
            public void run() {
                socketMessage.save();
                ImMessage finds = ImMessage.findById(ImMessage.class, socketMessage.getId());
                // This call resolves to the anonymous class's own socketSend(ImMessage), not the
                // Activity method, so no further thread is started. The message is re-read by its
                // saved id, so the copy being sent matches the stored row.
                socketSend(finds);
            }

            private void socketSend(ImMessage imMessage) {
                // Up to 10 attempts, each followed by a 3-second sleep, so an unacknowledged
                // message stops after about 30 seconds. An attempt while the socket is null still
                // counts. The Ack runs later on the socket's thread; it sets sendState, which the
                // loop checks before its next try.
                while (!sendState && retryCount < 10) {
                    mSocket = App.socket;
                    retryCount++;
                    if (mSocket != null) {
                        mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {
                            @Override
                            public void call(Object... args) {
                                imMessage.setSendState(1);
                                socketMessage.setSendState(1);
                                // After the Ack, the local record is deleted, except for message
                                // type 33, which is kept and marked as sent.
                                if (imMessage.getMessageType() != 33) {
                                    imMessage.delete();
                                }
                                sendState = true;
                            }
                        });
                    }
                    try {
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();

    }

    /**
     * Confirming the dialog sends hang-up "2", clears both App flags and finishes, so onDestroy
     * performs the full teardown. Cancelling leaves the call unchanged.
     */
    private void showdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出提示");
        builder.setMessage("您将退出当前语音通话！");
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getmessage("2", 43, 104, Long.parseLong(App.rtcdestid));
                ToolsUtils.showToast(Maincallvoiceactivity.this, "语音通话已断开");
                App.iscallvideoing = false;
                App.iscallvoiceing = false;
                Maincallvoiceactivity.this.finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnNegative.setTextColor(getResources().getColor(R.color.blue));
        Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPositive.setTextColor(getResources().getColor(R.color.blue));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts: a repeat count of 0 keeps a held Back key from opening
        // several dialogs. The key is always consumed, so Back never falls through to the default
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (App.iscallvoiceing) {
                //showdialog
                showdialog();
            } else {
                setResult(CALL_VOICE_CANCLE);
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves the call into a floating window. On API 22 and below the overlay permission is granted
     * at install, so the service starts at once. Newer versions need Settings.canDrawOverlays.
     * finish() leaves App.iscallvoiceing true, so onDestroy keeps the shared peer connection alive
     * for the floating service.
     */
    private void showFloatingView(Context context) {
        Log.i("", "手机系统版本：" + Build.VERSION.SDK_INT);
        Intent intent = new Intent(context, FloatingViewService.class);
        intent.putExtra("type", "audio");
        intent.putExtra("lasttime", lasttime);
        if (Build.VERSION.SDK_INT <= 22) {
            context.startService(intent);
            finish();
        } else {
            if (!Settings.canDrawOverlays(Maincallvoiceactivity.this)) {
                showDialog();
            } else {
                context.startService(intent);
                finish();
            }

        }
    }

    /**
     * Sends the user to the system overlay-permission screen for this package; the result comes
     * back through onActivityResult.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("请开启悬浮窗权限");
        builder.setPositiveButton("开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST_CODE);

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    private PlayerManager manager;

    @OnClick({R.id.bt_cancle, R.id.suo, R.id.tb_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The ringtone is released only while it is playing. During an active or incoming
            // call, cancel asks for confirmation; otherwise it closes the screen with
            // CALL_VOICE_CANCLE.
            case R.id.bt_cancle:
                if (media != null) {
                    if (media.isPlaying()) {
                        media.stop();
                        media.release();
                        media = null;
                    }
                }
                if (App.iscallvoiceing | iscalling) {
                    showdialog();
                } else {
                    setResult(CALL_VOICE_CANCLE);
                    background.stopRippleAnimation();
                    this.finish();

                }
                break;
            case R.id.tb_layout:
                // voiceTag 0 means the speaker is in use, so the first tap switches to the
                // earpiece. The button label always names the mode the next tap will switch to.
                if (voiceTag == 0) {
                    manager.changeToEarpieceMode();
                    voiceTag = 1;
                    tbButton.setText("免提");
                } else {
                    manager.changeToSpeakerMode();
                    voiceTag = 0;
                    tbButton.setText("听筒");
                }
                break;
            case R.id.suo:
                // Setting isBackTask first stops onResume from registering the receiver and sensor
                // again while the call is minimized.
                App.getInstance().isBackTask = true;
                showFloatingView(this);
                break;
        }
    }

    private int voiceTag = 0;
    private boolean isDarkScreen = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks again after returning from settings; if permission is still denied,
        // showFloatingView opens the permission dialog once more.
        if (requestCode == OVERLAY_PERMISSION_REQUEST_CODE) {
            showFloatingView(this);
        }
    }

    /**
     * The RtcListener callbacks from RtcConnObserver are ignored on this screen.
     */
    @Override
    public void onStatusChanged(String newStatus) {

    }

    @Override
    public void onLocalStream(MediaStream localStream) {

    }

    @Override
    public void onAddRemoteStream(MediaStream remoteStream) {

    }

    @Override
    public void onRemoveRemoteStream() {

    }

    @Override
    public void onCallReady(String callId) {

    }
}
