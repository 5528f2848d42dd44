/*
 * Converts chat messages between ImMessage and JSON objects carrying eleven fixed keys, and folds
 * each message into either the saved conversation row shown in the message list or a circle-notice
 * record. changeJSONObject writes the eleven keys and jsonToImMessage reads the same keys back.
 * ImMessageToMessageEntivity looks a row up by owner, peer and fromType, updates it from the
 * message and saves it.
 */
package com.talnevel.xs.siliaonew.utils;

import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.entities.CircleNums;
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity;
import com.talnevel.xs.siliaonew.entities.ImGroupEntivity;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.entities.MessageEntivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ImMessage to and from the chat socket's JSON (the keys callmain.IMMessage uses), and to the
 * conversation row (MessageEntivity) the message list shows.
 */
public class IMMessageToJson {

    public static JSONObject changeJSONObject(ImMessage imMessage) {
        JSONObject json = new JSONObject();
        try {
            json.put("content", imMessage.getContent());
            json.put("destId", imMessage.getDestid());
            json.put("devType", imMessage.getDevType());
            json.put("fromId", imMessage.getFromid());
            json.put("fromName", imMessage.getFromname());
            json.put("fromType", imMessage.getFromType());
            json.put("imageIconUrl", imMessage.getImageIconUrl());
            json.put("messageType", imMessage.getMessageType());
            json.put("msgId", imMessage.getMsgId());
            json.put("sendTime", imMessage.getSendTime());
            json.put("version", imMessage.getVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Null when the text is not a chat message.
     */
    public static ImMessage jsonToImMessage(String s) {
        try {
            JSONObject json = new JSONObject(s);
            ImMessage imMessage = new ImMessage();
            // optString with a null default keeps an absent key null rather than turning it into
            // an empty string.
            imMessage.setContent(json.optString("content", null));
            imMessage.setDestid(json.optLong("destId"));
            imMessage.setDevType(json.optInt("devType"));
            imMessage.setFromid(json.optLong("fromId"));
            imMessage.setFromname(json.optString("fromName", null));
            imMessage.setFromType(json.optInt("fromType"));
            imMessage.setImageIconUrl(json.optString("imageIconUrl", null));
            // messageType is the only required key: getInt throws when it is absent or not a
            // number, and the catch then returns null, as it does for malformed text or text that
            // is not a JSON object.
            imMessage.setMessageType(json.getInt("messageType"));
            imMessage.setMsgId(json.optString("msgId", null));
            // A message without sendTime is stamped with the local time of parsing.
            imMessage.setSendTime(json.optLong("sendTime", System.currentTimeMillis()));
            imMessage.setVersion(json.optInt("version"));
            return imMessage;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Updates (or starts) this user's conversation row for the message and saves it. direction 1
     * is a message this user sent, 2 one received, which also counts as unread. System messages
     * (fromType 3) keep their ids, so their rows are found by destid.
     */
    public static MessageEntivity ImMessageToMessageEntivity(ImMessage imMessage, int direction) {
        // A row belongs to the local user: for a received message the owner is destid and the peer
        // fromid; a sent message (direction 1) or a system message swaps them. For example, user 7
        // receiving from 9 and user 7 sending to 9 both give the row (fromid 7, destid 9).
        long me = imMessage.getDestid();
        long other = imMessage.getFromid();
        if (direction == 1 || imMessage.getFromType() == 3) {
            me = imMessage.getFromid();
            other = imMessage.getDestid();
        }
        // uniqueness is "__" for fromType 2, the case the group lookup below handles, and "_" for
        // every other fromType.
        String uniqueness = imMessage.getFromType() == 2 ? "__" : "_";
        // fromType is part of the query, so a group and a person with the same id keep separate
        // rows; when several rows match, the first one returned is reused.
        List<MessageEntivity> rows = MessageEntivity.find(MessageEntivity.class,
                "fromid=? and destid=? and from_type=?", me + "", other + "", imMessage.getFromType() + "");
        MessageEntivity messageEntivity = rows.isEmpty() ? new MessageEntivity() : rows.get(0);
        messageEntivity.setFromid(me);
        messageEntivity.setDestid(other);
        messageEntivity.setFromType(imMessage.getFromType());
        messageEntivity.setUniqueness(uniqueness);
        messageEntivity.setType(imMessage.getMessageType());
        messageEntivity.setContent(imMessage.getContent());
        // A zero or negative sendTime falls back to the current time.
        messageEntivity.setTime(imMessage.getSendTime() > 0 ? imMessage.getSendTime() : System.currentTimeMillis());
        // Only received messages raise the unread count and take the sender's name and avatar; a
        // sent message fills nick and avatar from the friend list, and only while the row has no
        // nick yet.
        if (direction == 2) {
            messageEntivity.setMessageNum(messageEntivity.getMessageNum() + 1);
            messageEntivity.setNick(imMessage.getFromname());
            messageEntivity.setImgUrl(imMessage.getImageIconUrl());
        } else if (messageEntivity.getNick() == null) {
            // getMyFriendForUid matches on user_id and the current user, so a peer who is not a
            // stored friend leaves nick null and the next sent message tries again.
            ImFriendEntivity friend = ToolsUtils.getMyFriendForUid(other);
            if (friend != null) {
                messageEntivity.setNick(ToolsUtils.getNick(friend));
                messageEntivity.setImgUrl(friend.getHeadUrl());
            }
        }
        // a group's row is named after the group, not its last sender
        ImGroupEntivity group = imMessage.getFromType() == 2 ? ImGroupEntivity.findById(ImGroupEntivity.class, other) : null;
        // For a group row the group's name and head URL replace whatever the branch above set,
        // provided findById finds the group by the peer id.
        if (group != null) {
            messageEntivity.setNick(group.getName());
            messageEntivity.setImgUrl(group.getHeadUrl());
        }
        messageEntivity.save();
        return messageEntivity;
    }

    /**
     * A circle notice (types 36 to 38) kept unread for this user.
     */
    public static CircleNums ImMessageToCircleNum(ImMessage imMessage) {
        // Each call saves a new record marked unread for App's myUserId; nothing is merged, so a
        // repeated notice makes a second record.
        CircleNums circleNums = new CircleNums();
        circleNums.setUnicid(App.getInstance().myUserId);
        circleNums.setIsread("0");
        circleNums.setType(imMessage.getMessageType());
        circleNums.setFromuserimgurl(imMessage.getImageIconUrl());
        circleNums.save();
        return circleNums;
    }
}
