package com.talnevel.xs.siliaonew.app;

import android.app.Application;
import android.util.Log;

import com.orm.SugarContext;
import com.talnevel.xs.siliaonew.callmain.RtcSdpObserver;
import com.talnevel.xs.siliaonew.entities.H5urlBean;
import com.talnevel.xs.siliaonew.utils.ServiceDataAnalyse;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;

/**
 * The messaging part's Application. The manifest names core.UenApp, which extends this class, so
 * App.getInstance() and UenApp.application are the same object.
 */
public class App extends Application {

    private static App instance;

    public static Socket socket;
    public static PeerConnectionFactory pcFactory;
    public static PeerConnection pc;
    public static RtcSdpObserver observer = new RtcSdpObserver();
    public static String rtcdestid;
    public static long destid = -1;
    public static boolean iscallvoiceing;
    public static boolean iscallvideoing;
    public static boolean isManualLogout;
    public static int messageType;
    public static long starttime;
    public static String token;
    public static String imIpAfterReady;
    public static String tokenAfterReady;
    public static int NET_STATE;

    public String myUserId;
    public boolean isBackTask;
    public List<H5urlBean> h5UrlInfo = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        starttime = System.currentTimeMillis();
        com.yuyh.library.utils.Utils.init(this);
        SugarContext.init(this);
    }

    public Socket getSocket() {
        return socket;
    }

    /**
     * Connects the chat socket to http://host?token=...&device=1, where the token sent is the part
     * after "|" in the IM token that login hands over.
     */
    public void initSocket(String host, String imToken) {
        token = imToken;
        imIpAfterReady = host;
        tokenAfterReady = imToken;
        isManualLogout = false;
        ToolsUtils.savesocketstr(this, host, imToken, 1);
        if (socket != null) {
            socket.close();
            socket = null;
        }
        try {
            IO.Options opts = new IO.Options();
            opts.forceNew = false;
            opts.reconnection = true;
            socket = IO.socket("http://" + host + "?token=" + imToken.split("\\|")[1] + "&device=1", opts);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                EventBus.getDefault().post("1115");
            }
        }).on("echo", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ((Ack) args[args.length - 1]).call();
            }
        }).on("chat", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                if (args.length > 1 && args[args.length - 1] instanceof Ack) {
                    ((Ack) args[args.length - 1]).call();
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ServiceDataAnalyse.onMessage(null, args);
                    }
                }).start();
            }
        }).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.i("info", "socket disconnected");
            }
        });
        socket.connect();
    }
}
