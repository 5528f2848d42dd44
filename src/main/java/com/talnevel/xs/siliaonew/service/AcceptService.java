/*
 * Runs the socket.io connection used for chat and WebRTC call signalling, and keeps that service
 * in the foreground. onCreate passes App.imIpAfterReady to the static initSocket, which closes any
 * existing App.socket, builds a URL from that host and the second '|' field of App.token,
 * registers its listeners and connects. The "chat" listener acknowledges each message, feeds ICE
 * candidates and session descriptions into the shared App.pc peer connection, and passes every raw
 * payload to ServiceDataAnalyse on a new thread. onStartCommand promotes the service to the
 * foreground, and onDestroy cancels its notification and starts the service again.
 */
package com.talnevel.xs.siliaonew.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.callmain.IMMessage;
import com.talnevel.xs.siliaonew.callmain.RtcUtil;
import com.talnevel.xs.siliaonew.utils.ServiceDataAnalyse;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class AcceptService extends Service {

    /**
     * Notification id passed to startForeground here and cancelled in onDestroy.
     */
    private static final int GRAY_SERVICE_ID = 100;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("info","acceptservice====");
        initSocket(App.imIpAfterReady, App.tokenAfterReady);
    }
    /**
     * ticket becomes the host part of the http URL, while the token query value is taken from
     * App.token.
     */
    public static void initSocket(String ticket, String socketid) {
        // 设置参数
        try {
            IO.Options opts = new IO.Options();
            // With forceNew false the client may reuse an existing manager for the same host, and
            // reconnection lets it retry on its own after drops.
            opts.forceNew = false;
            opts.reconnection = true;
            // The old socket is cleared first. If App.token is null or the URL fails to parse,
            // App.socket stays null, the listener block is skipped and nothing connects.
            if (App.socket != null) {
                App.socket.close();
                App.socket = null;
            }
            //开启连接
            if ((App.token != null)) {
                // Example: the token "abc|xyz" splits into ["abc","xyz"], so "xyz" is sent. A
                // token with no '|' has one element, and token[1] then throws
                // ArrayIndexOutOfBoundsException, which the catch below does not handle.
                String[] token = App.token.split("\\|");
                int length = token.length;
                int i;
                for (i = 0; i < length; i++) {
                    Log.i("info", "===" + token[i]);
                }
                Log.i("info", "===" + token[1] + "token==" + App.token);
                App.socket = IO.socket("http://" + ticket + "?token=" + token[1] + "&device=1", opts);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (App.socket != null){
            App.socket.on("connect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {

                    // A successful connect is announced on EventBus as the String "1115" for
                    // String subscribers.
                    EventBus.getDefault().post("1115");

                }
            }).on("echo", new Emitter.Listener() {

                @Override
                public void call(Object... arg0) {
                    // Takes the last argument as an Ack and calls it with no payload; a last
                    // argument of any other type would throw ClassCastException.
                    Ack ack =  ((Ack)arg0[arg0.length -1]);
                    ack.call();

                }
            }).on("chat", new Emitter.Listener() {
                @Override
                public void call(Object... arg0) {
                    if (arg0[arg0.length - 1] instanceof Ack) {
                        ((Ack) arg0[arg0.length - 1]).call();
                    }
                    // arg0[0] holds the JSON message, and its "content" field is itself a JSON
                    // string that is parsed a second time below.
                    String message = String.valueOf(arg0[0]);

                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        int messagetype = jsonObject.getInt("messageType");
                        // Type 49 carries an ICE candidate built from sdpMid, sdpMLineIndex and
                        // candidate. App.pc must already exist at this point.
                        if (messagetype == 49) {
                            JSONObject jsonObjectCall = new JSONObject(jsonObject.getString("content"));
                            Log.i("info", "=======app49");
                            final IceCandidate candidate = new IceCandidate(
                                    jsonObjectCall.getString("sdpMid"),
                                    jsonObjectCall.getInt("sdpMLineIndex"),
                                    jsonObjectCall.getString("candidate")
                            );
                            App.pc.addIceCandidate(candidate);
                        } else if (messagetype == 47 || messagetype == 48){
                            JSONObject jsonObjectCall = new JSONObject(jsonObject.getString("content"));
                            Log.i("info","call: ===" + jsonObject.toString());
                            SessionDescription sdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm(jsonObjectCall.getString("type")),
                                    jsonObjectCall.getString("sdp"));
                            App.pc.setRemoteDescription(App.observer, sdp);
                            Log.i("info","=======app48");
                            if (messagetype == 47) {
                                App.pc.createAnswer(App.observer, RtcUtil.getPcConstraints());
                                Log.i("info", "=======app47");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Every chat payload, including signalling ones, goes to ServiceDataAnalyse on
                    // its own new thread, away from the socket's event thread.
                    new Thread(new Runnable(){

                        @Override
                        public void run() {
                            ServiceDataAnalyse.onMessage(null, arg0);
                        }
                    }).start();

                }
            }).on("disconnect", new Emitter.Listener() {

                @Override
                public void call(Object... arg0) {
                    // Only logs; any reconnection is left to the reconnection option set above.
                    if (App.socket != null) {
                        Log.e("info", "进入这里EVENT_DISCONNECT");
                    }

                }
            });
            App.socket.connect();
        }
    }

    /**
     * Enters the foreground with the same id as AcceptService, then removes that notification with
     * stopForeground(true) and stops itself at once.
     */
    public static class GrayInnerService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Below API 18, startForeground with an empty Notification is used directly.
        if (Build.VERSION.SDK_INT < 18) {//Android 4.3 隐藏service notification
            startForeground(GRAY_SERVICE_ID, new Notification());
        } else {
            //开启一个给NotificationManager的notification的Id相同的innerservice
            Intent innerIntent = new Intent(this, Grayserver.GrayInnerService.class);
            // The inner service started is Grayserver.GrayInnerService, which uses Grayserver's id
            // 1001. It is started only below API 26, while the foreground call below runs on every
            // API from 18 up.
            if (Build.VERSION.SDK_INT < 26) startService(innerIntent);
            //开启当前的前台service
            startForeground(GRAY_SERVICE_ID, buildForegroundNotification());
        }
        // If the process is killed, the system restarts the service and delivers the last intent
        // again.
        return START_REDELIVER_INTENT;
    }

    private Notification buildForegroundNotification() {
        // From API 26 a notification needs a channel. Creating "accept_service" again on later
        // calls only updates the existing channel.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("accept_service", "AcceptService", NotificationManager.IMPORTANCE_LOW));
            return new Notification.Builder(this, "accept_service")
                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                    .build();
        }
        return new Notification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cancel runs only from API 18, which matches where buildForegroundNotification is
        // used.
        if (Build.VERSION.SDK_INT >= 18) {//Android 4.3 隐藏service notification
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(GRAY_SERVICE_ID);
        }
        Log.d("info", "===========，前台service被杀死");
        // Starting itself from onDestroy makes a stop bring up a fresh instance, whose onCreate
        // reconnects the socket.
        startService(new Intent(getApplicationContext(), AcceptService.class));
    }
}
