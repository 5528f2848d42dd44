package com.talnevel.xs.siliaonew.app;

import android.app.Application;

import com.orm.SugarContext;
import com.talnevel.xs.siliaonew.callmain.RtcSdpObserver;
import com.talnevel.xs.siliaonew.entities.H5urlBean;
import com.talnevel.xs.siliaonew.service.AcceptService;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.List;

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
     * after "|" in the IM token that login hands over (AcceptService.initSocket opens it).
     */
    public void initSocket(String host, String imToken) {
        token = imToken;
        imIpAfterReady = host;
        tokenAfterReady = imToken;
        isManualLogout = false;
        ToolsUtils.savesocketstr(this, host, imToken, 1);
        // one socket: AcceptService applies the call signalling (47/48/49) to pc and hands every message on
        AcceptService.initSocket(host, imToken);
    }
}
