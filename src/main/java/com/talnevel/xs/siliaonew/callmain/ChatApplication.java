/*
 * Opens a socket.io connection and feeds its signalling messages into a WebRTC PeerConnection. The
 * initializer block runs on each construction: it builds the socket, registers the connect, echo,
 * chat and disconnect listeners, then connects. The chat handler acknowledges the message, parses
 * its JSON, and either adds a remote ICE candidate or applies a remote description, answering
 * offers. All state is static and shared, and the handler uses pc directly, so it does its work
 * only once pc has been assigned.
 */
package com.talnevel.xs.siliaonew.callmain;

import android.app.Activity;
import android.util.Log;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;

public class ChatApplication {
    public static Activity context;
    public static PeerConnectionFactory pcFactory;
    public static PeerConnection pc;
    public static Socket socket;
    /**
     * Shared SDP observer passed to both setRemoteDescription and createAnswer, so it receives the
     * callbacks of both steps.
     */
    public static RtcSdpObserver observer = new RtcSdpObserver();

    {
        // 3.创建socket,代表与服务器的连接
        try {
            IO.Options option = new IO.Options();
            option.forceNew = false;//是否强制建立新连接
            option.reconnection = true;//sokcet断开时 是否自动重连

            //相当于sokcet地址
            //参数解释：token=silialian_id；&device=1(device设备标识：0未定义 1android 2iphone 3pc 4web)
            socket = IO.socket("http://im.chatserver.example?token=YOUR_TOKEN&device=3", option);

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // 4.注册所有相关事件
        socket.on(Socket.EVENT_CONNECT,
                new Emitter.Listener() {// 连接建立
                    @Override
                    public void call(Object... args) {
                        Log.d("debug---", "连接建立 \r\n");
                    }
                }).on("echo", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                Log.i("收到服务器的聊天消息：", String.valueOf(args[0]));
                Ack ack = (Ack) args[args.length - 1];
                ack.call();//确认收到服务器消息，必须回执(告诉服务器，是否收到消息)
            }
        }).on("chat", new Emitter.Listener() {
            public void call(Object... args) {
                Ack ack = (Ack) args[args.length - 1];
                // Acknowledges before parsing, so the server sees the receipt even if the content
                // below fails to parse.
                ack.call();
                String msg = String.valueOf(args[0]);
                JSONObject content;
                try {
                    JSONObject msgJson = new JSONObject(msg);
                    int type = msgJson.getInt("messageType");//消息类型标志
                    // content is itself a JSON string nested inside the message, so it is parsed a
                    // second time.
                    content = new JSONObject(msgJson.getString("content"));
                    if (type == 49) {//49-对方的ICE候选
                        Log.i("info", "=======app49");
                        IceCandidate rtcIceCandidate = new IceCandidate(content.getString("sdpMid"), content.getInt("sdpMLineIndex"), content.getString("candidate"));
                        pc.addIceCandidate(rtcIceCandidate);


                    } else if (type == 47 || type == 48) {//47-对方携带sdp offer 48-对方回复的sdp
                        Log.i("info", "call: ===" + msgJson.toString());

                        // The type string, such as offer or answer, is mapped to the enum through
                        // its canonical form.
                        SessionDescription sessionDescription = new SessionDescription(SessionDescription.Type.fromCanonicalForm(content.getString("type")),
                                content.getString("sdp"));
                        // The remote description is applied before any answer is created, as the
                        // answering side in WebRTC requires.
                        pc.setRemoteDescription(observer, sessionDescription);
                        Log.i("info", "=======app48");
                        if (type == 47) {//收到offer后创建answer并以48回复
                            pc.createAnswer(observer, RtcUtil.getPcConstraints());
                            Log.i("info", "=======app47");
                        }
                    }

                } catch (Exception e) {
                    // Any parse or WebRTC error, including a pc that is still null, only prints a
                    // stack trace; the message, already acknowledged, is dropped.
                    e.printStackTrace();
                }

            }
        }).on(Socket.EVENT_DISCONNECT,
                new Emitter.Listener() {// 连接关闭
                    @Override
                    public void call(Object... args) {
                        Log.d("debug---", "连接断开");
                    }
                });
        socket.connect();// 5.连接socket
    }
}
