/*
 * Process-wide holder for call state: static configuration (ICE servers, constraints, parameters,
 * the peer's head url and name, the isflow flag) plus one lazily created instance holding media
 * streams and renderers. getInstance is synchronized, so concurrent first calls get the same
 * instance, while the fields themselves are plain public and unsynchronized.
 */
package com.talnevel.xs.siliaonew.callmain;

import java.util.LinkedList;

import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.VideoRenderer;

/**
 * 通话中保留的状态：对方信息、连接配置，以及视频流和渲染器（悬浮窗与通话界面之间切换时使用）
 */
public class ViopCall {
    public static LinkedList<PeerConnection.IceServer> iceServers;
    public static MediaConstraints pcConstraints;
    public static PeerConnectionParameters pcParams;
    public static String headurl;
    public static String name;
    public static boolean isflow;

    private static ViopCall instance;

    public static synchronized ViopCall getInstance() {
        if (instance == null) {
            instance = new ViopCall();
        }
        return instance;
    }

    public MediaStream locastreams;
    public MediaStream adstreams;
    public VideoRenderer.Callbacks localRender;
    public VideoRenderer.Callbacks adcalRender;
    public VideoRenderer localrenderer;
    public VideoRenderer adrenderer;
}
