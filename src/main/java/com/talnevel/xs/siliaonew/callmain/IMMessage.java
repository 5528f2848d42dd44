/*
 * Builds chat message JSON with the same nine keys in both methods. The static createSimpleMsg
 * needs only content and type: it takes the ids from app state and fixes the other fields.
 * createMessage takes every value as an argument and reads no shared state.
 */
package com.talnevel.xs.siliaonew.callmain;

import com.talnevel.xs.core.config.AppConfig;
import com.talnevel.xs.siliaonew.app.App;

import org.json.JSONObject;

/**
 * 这个类是 用于 预先定义聊天消息的JSONObject
 */
public class IMMessage {

    public static JSONObject createSimpleMsg(String content, int type) {

        JSONObject imMsg = new JSONObject();

        try {
            imMsg.put("content", content);
            // The target and sender ids are read from app state at each call, not cached.
            imMsg.put("destId", App.rtcdestid);
            imMsg.put("fromId", App.getInstance().myUserId);
            imMsg.put("devType", 3);
            imMsg.put("fromName", "姑姑家");
            imMsg.put("fromType", 1);
            imMsg.put("imageIconUrl", AppConfig.INSTANCE.getBASE_URL() + "wmsMobile/upload/37901487490263526.png");
            imMsg.put("messageType", type);
            // msgId joins the current milliseconds and a random double with an underscore, e.g.
            // 1234_0.5, so two messages built in the same millisecond still differ.
            imMsg.put("msgId", System.currentTimeMillis()+"_"+Math.random());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return imMsg;
    }

    public JSONObject createMessage(String content, long destId, int devType, long fromId, String fromname, int fromtype, String
            imageIconUrl, int messagetype, String msgId) {

        JSONObject imMsg = new JSONObject();

        try {
            imMsg.put("content", content);
            imMsg.put("destId", destId);
            imMsg.put("devType", devType);
            imMsg.put("fromId", fromId);
            imMsg.put("fromName", fromname);
            imMsg.put("fromType", fromtype);
            imMsg.put("imageIconUrl", imageIconUrl);
            imMsg.put("messageType", messagetype);
            imMsg.put("msgId", msgId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return imMsg;
    }
}
