/*
 * Takes each incoming instant-message payload, parses it into an ImMessage and decides what the
 * app does with it. A few sender-type-3 notices and type 66 reminders are handled first.
 * Everything else passes a duplicate check and a blacklist check, then handles group-join events.
 * Messages addressed to the current user whose type is outside a short skip list take one generic
 * store-and-post path. The remaining messages go through a second per-type switch that covers
 * group exits, friend removal, call signalling, read receipts and @-mentions. Results reach the UI
 * only through EventBus posts and rows saved to the local database, and unknown friends are
 * fetched through PGService and saved when the reply arrives.
 */
package com.talnevel.xs.siliaonew.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.talnevel.xs.core.bean.RemindBean;
import com.talnevel.xs.core.data.SpHelper;
import com.talnevel.xs.core.ui.login.LoginActivity;
import com.talnevel.xs.core.utils.KLog;
import com.talnevel.xs.core.utils.SoundPlayer;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.bean.GetUserRequest;
import com.talnevel.xs.siliaonew.entities.AiteEntivity;
import com.talnevel.xs.siliaonew.entities.CircleNums;
import com.talnevel.xs.siliaonew.entities.EventEntity;
import com.talnevel.xs.siliaonew.entities.FileMsgEntivity;
import com.talnevel.xs.siliaonew.entities.GroupFriendEntivity;
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity;
import com.talnevel.xs.siliaonew.entities.ImGroupEntivity;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.entities.MessageEntivity;
import com.talnevel.xs.siliaonew.entities.MsgEntity;
import com.talnevel.xs.siliaonew.entities.ReadedEntity;
import com.talnevel.xs.siliaonew.entities.UserEntivity;
import com.talnevel.xs.siliaonew.entities.VoiceEntivity;
import com.talnevel.xs.siliaonew.nets.PGService;
import com.talnevel.xs.siliaonew.uis.activities.AScallActivity;
import com.talnevel.xs.siliaonew.uis.activities.PayActivity;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yzy.voice.VoicePlay;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * A static-only dispatcher with no instances. onMessage reads the current user's id from the App
 * singleton at the moment a message arrives, so the outcome depends on who is logged in at that
 * time.
 */
public class ServiceDataAnalyse {
    /**
     * Log tag used by the few Log calls that pass it; most logging here uses the literal tag
     * "info" instead.
     */
    private static String TAG = "ServiceDataAnalyse";

    /**
     * Read once, when the class is first initialised. It is the Context used to start
     * LoginActivity, AScallActivity and PayActivity, while the rest of the code calls
     * App.getInstance() afresh each time.
     */
    private static App mApp = App.getInstance();

    /**
     * Handles one raw message. The JSON comes from s, or from args[0] when s is null. Control
     * passes through ordered filters: early returns for sender-type-3 notices and type 66
     * reminders, then the duplicate and blacklist checks, then the type 26 join events, then
     * either the generic stored-chat path or the second switch. Every path that does something
     * ends in EventBus posts, and subscribers learn of a message only through those posts and the
     * rows saved here.
     */
    public static void onMessage(String s, Object... args) {
        String s1;
        // When s is null, args[0] must exist and be non-null. An empty args array throws
        // ArrayIndexOutOfBoundsException and a null element throws NullPointerException.
        if (s != null) {
            s1 = s;
        } else {
            s1 = args[0].toString();
        }
        KLog.i("接受到的消息========: " + s1);
        // Parsing is delegated to IMMessageToJson. A null result ends processing silently, with
        // nothing posted or saved.
        final ImMessage imMessage = IMMessageToJson.jsonToImMessage(s1);
        if (imMessage == null)
            return;

        // Appending "" turns the Long destid into text so it can be compared with the String
        // myUserId; every id comparison below uses the same idiom. A type 9 from sender type 3
        // addressed to me posts an EventEntity tagged "1" with the fromid, then the raw message.
        // It is never deduplicated or stored.
        if (imMessage.getMessageType() == 9 && imMessage.getFromType() == 3
                && (imMessage.getDestid() + "").equals(App.getInstance().myUserId)) {
            EventEntity eventEntity = new EventEntity(imMessage.getFromid() + "", "1");
            EventBus.getDefault().post(eventEntity);
            EventBus.getDefault().post(imMessage);
            return;
        }

        // Type 14 from sender type 3 is relayed as it is. Unlike the type 9 case above, the
        // recipient is not checked.
        if (imMessage.getMessageType() == 14 && imMessage.getFromType() == 3) {
            EventBus.getDefault().post(imMessage);
            return;
        }

        // Type 67 from sender type 3 is the only early case that is also saved. The conversation
        // row is posted only when the conversion returns non-null. Vibration and sound run
        // whatever the voice_switch preference says.
        if (imMessage.getMessageType() == 67 && imMessage.getFromType() == 3) {
            MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
            if (messageEntivity != null) {
                EventBus.getDefault().post(messageEntivity);
            }

            SoundPlayer.INSTANCE.vibrateAndSound();
            EventBus.getDefault().post(imMessage);
            // Saved after the posts. This message does not get the sendState, read flag or
            // uniqueness key that the generic path below assigns.
            imMessage.save();
            return;
        }

        //推送提醒提醒
        if (imMessage.getMessageType() == 66) {
            // Gson returns null for null content and throws JsonSyntaxException for content that
            // is not valid JSON; nothing in this method catches that exception.
            RemindBean remindBean = new Gson().fromJson(imMessage.getContent(), RemindBean.class);
            // The voice_switch preference defaults to true. When it is off, the reminder ends here
            // with no sound, no post and nothing saved.
            if (SpHelper.INSTANCE.getBoolean("voice_switch",true)){
                // A reminder of type "1" is spoken aloud from its content text. A null bean, a
                // missing type or any other type falls back to vibrate-and-sound. For example,
                // type "1" with content "x" speaks "x", while type "2" only vibrates.
                if (remindBean != null && remindBean.getType() != null && remindBean.getType().equals("1")) {
                    VoicePlay.with(App.getInstance()).play(remindBean.getContent(), false);
                } else {
                    SoundPlayer.INSTANCE.vibrateAndSound();
                }
            }
            return;
        }

        // Duplicate check keys on msgId plus the key a stored message gets below: "destid_fromid"
        // (one-to-one) or "destid__fromid" (group), e.g. destid 5, fromid 7 gives "5_7" and
        // "5__7"; either hit drops the message before anything is posted or saved.
        List<ImMessage> ifexitlist = ImMessage.find(ImMessage.class, "msg_id=? and uniqueness=?", imMessage.getMsgId(), imMessage.getDestid() + "_" + imMessage.getFromid());
        List<ImMessage> ifexitlist2 = ImMessage.find(ImMessage.class, "msg_id=? and uniqueness=?", imMessage.getMsgId(), imMessage.getDestid() + "__" + imMessage.getFromid());
        // Either query finding a row ends processing. A resend with the same msgId in the same
        // conversation is therefore neither posted nor saved a second time.
        if (ifexitlist.size() > 0) {
            Log.i("info", "消息重复了");
            return;
        }
        if (ifexitlist2.size() > 0) {
            Log.i("info", "消息重复了");
            return;
        }

        // The blacklist check runs after deduplication and before the group-join checks. Even a
        // type 26 join event from a blacklisted sender produces no event.
        if (isBlack(imMessage)) return;

        // fromid.equals(destid) compares the two boxed Longs by value. When both equal the current
        // user, the join was made by the user. It is posted as EventEntity "3" with the group
        // payload in groupcontent and is not stored.
        if (imMessage.getFromid().equals(imMessage.getDestid()) && (imMessage.getFromid() + "").equals(App.getInstance().myUserId) && imMessage.getMessageType() == 26) {
            //自己拉自己进群
            EventEntity eventEntity = new EventEntity("", "3");
            eventEntity.setGroupcontent(imMessage.getContent());
            EventBus.getDefault().post(eventEntity);
        } else {
            // A type 26 addressed to me from someone else is posted as EventEntity "4". A type 26
            // between two other users falls through to the second switch, where it is only logged.
            if ((imMessage.getDestid() + "").equals(App.getInstance().myUserId) && (imMessage.getFromid() + "").equals(App.getInstance().myUserId) == false && imMessage.getMessageType() == 26) {
                //别人拉我进群
                EventEntity eventEntity = new EventEntity("", "4");
                eventEntity.setGroupcontent(imMessage.getContent());
                EventBus.getDefault().post(eventEntity);
            } else {
                // Captured before any conversion. The first switch can rewrite messageType (case 2
                // turns it into 34) while both switches still dispatch on the value that arrived.
                Integer oldType = imMessage.getMessageType();
                // Types 8, 25, 17, 19 and 9 (leaving a group), the call signalling 47 to 49 (AcceptService applies it),
                // and anything whose destid is not the current user, skip the first switch and go
                // to the second one; only the rest are stored as chat messages there.
                if (imMessage.getMessageType() == 8 || oldType == 25 || oldType == 17 || oldType == 19 || oldType == 9
                        || oldType == 47 || oldType == 48 || oldType == 49
                        || (imMessage.getDestid() + "").equals(App.getInstance().myUserId) == false) {

                } else {
                    // The first switch maps the wire messageType to the display type field of a
                    // chat message addressed to me. Cases that set nothing (32 and 42 to 45) keep
                    // whatever type the parser produced.
                    Log.i("info", "接收小心消息 id= " + imMessage.getFromid() + "destid==" + imMessage.getDestid());
                    switch (oldType) {
                        // Plain text is rewritten into the rich-text form. For example, content
                        // "hi" becomes MsgEntity JSON whose msgString is "hi", with messageType 34
                        // and display type 22. This matches what case 34 gives a message without
                        // msgCodes.
                        case 2: {
                            String content = imMessage.getContent();
                            MsgEntity msgEntity = new MsgEntity();
                            msgEntity.setMsgString(content);
                            imMessage.setContent(new Gson().toJson(msgEntity));
                            imMessage.setMessageType(34);
                            imMessage.setType(22);
                            break;
                        }
                        case 3:
                            imMessage.setType(2);
                            break;
                        case 4: {
                            imMessage.setType(26);
                            // Stored as not finished, as the second switch does, so the file
                            // still counts as not downloaded and a tap offers to download it.
                            FileMsgEntivity fileMsgEntivity = new Gson().fromJson(imMessage.getContent(), FileMsgEntivity.class);
                            fileMsgEntivity.setFilished(false);
                            imMessage.setContent(new Gson().toJson(fileMsgEntivity));
                            break;
                        }
                        case 19:
                            imMessage.setType(7);
                            break;
                        case 32:
                            break;
                        case 34: {
                            // A parse failure returns before the save and the posts, so the
                            // message is dropped entirely. Null content gives a null entity from
                            // Gson, and the NullPointerException that follows is caught here as
                            // well.
                            try {
                                MsgEntity msgEntity = new Gson().fromJson(imMessage.getContent(), MsgEntity.class);
                                // An empty or null msgCodes gives display type 22, otherwise 20.
                                imMessage.setType(msgEntity.getMsgCodes() == null || "".equals(msgEntity.getMsgCodes()) ? 22 : 20);
                            } catch (Exception e) {
                                Log.i("info", "解析失败");
                                return;
                            }
                            break;
                        }
                        case 4444:
                            imMessage.setType(444);
                            break;
                        case 29:
                            imMessage.setType(16);
                            break;
                        case 30:
                            imMessage.setType(28);
                            break;
                        case 15: {
                            //账号在其他设备登录，强制下线
                            EventBus.getDefault().post(15);
                            App.isManualLogout = true;
                            Intent intent = new Intent(mApp, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("offline_dialog", "您的账号在另一台安卓设备登录");
                            // Persists the logged-out state through ToolsUtils before
                            // LoginActivity is started.
                            ToolsUtils.saveLoginstate(mApp, false, 1);
                            // setFlags replaces the flags added above, leaving NEW_TASK plus
                            // CLEAR_TASK. NEW_TASK is required to start an activity from the
                            // Application context. CLEAR_TASK removes the task's existing
                            // activities, so the login screen becomes the only one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // The socket is disconnected, closed, and the static App.socket field
                            // is set to null. All of this is skipped when there is no socket.
                            if (App.getInstance().getSocket() != null) {
                                App.getInstance().getSocket().disconnect();
                                App.getInstance().getSocket().close();
                                App.socket = null;
                            }
                            mApp.startActivity(intent);
                            // Returns without saving or posting the message itself, unlike every
                            // other case in this switch.
                            return;
                        }
                        case 16:
                            imMessage.setType(4);
                            break;
                        case 17:
                            imMessage.setType(7);
                            break;
                        case 18:
                            imMessage.setType(10);
                            break;
                        case 20:
                            imMessage.setType(11);
                            break;
                        case 46:
                            imMessage.setType(36);
                            break;
                        case 0:
                            imMessage.setType(41);
                            break;
                        case 56:
                            imMessage.setType(43);
                            break;
                        case 120:
                            imMessage.setType(45);
                            break;
                        // Call-signalling types 42 to 45 addressed to me keep their parsed display
                        // type and are stored as chat rows like the rest.
                        case 42:
                        case 43:
                        case 44:
                        case 45:
                            break;
                        // Unknown types are still saved and posted, with display type -1.
                        default:
                            imMessage.setType(-1);
                            break;
                    }
                    // Every message on this path is stored as delivered (sendState 1) and unread.
                    imMessage.setSendState(1);
                    imMessage.setRead(false);
                    // These are the same keys the duplicate check queries. Cases 9 and 55 delete
                    // stored group messages using the "me__group" form set here. Sender types
                    // other than 1 and 2 keep the uniqueness the parser produced.
                    if (imMessage.getFromType() == 1) {
                        imMessage.setUniqueness(imMessage.getDestid() + "_" + imMessage.getFromid());
                    } else if (imMessage.getFromType() == 2) {
                        imMessage.setUniqueness(imMessage.getDestid() + "__" + imMessage.getFromid());
                    }
                    // A type 33 reaching this path is posted but not saved. Case 2 has already
                    // been rewritten to 34 by this point, so it is saved.
                    if (imMessage.getMessageType() != 33) {
                        imMessage.save();
                    }
                    // The conversation row is posted, as the second switch posts its rows.
                    EventBus.getDefault().post(IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2));
                    // Here the raw message is posted after its conversation row, whereas most
                    // cases in the second switch post it first. The order differs between paths.
                    EventBus.getDefault().post(imMessage);
                    return;
                }
                // The second switch is reached for the skip-listed types whoever the recipient is.
                // Every other type reaches it only when destid is not the current user. content
                // holds the payload as it arrived, before any case changes it.
                String content = imMessage.getContent();
                switch (oldType) {
                    // Stored with display type 41, the same mapping the first switch uses for type
                    // 0.
                    case 0: {
                        imMessage.setType(41);
                        EventBus.getDefault().post(imMessage);
                        MessageEntivity messageEntivity0 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity0);
                        imMessage.save();
                        break;
                    }
                    // Types 1, 12, 14, 23, 25 and 27 are relayed unchanged and are not stored.
                    case 1:
                        EventBus.getDefault().post(imMessage);
                        break;
                    case 3: {
                        imMessage.setType(2);
                        EventBus.getDefault().post(imMessage);
                        MessageEntivity messageEntivity1 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity1);
                        imMessage.save();
                        break;
                    }
                    // Same file handling as the first switch: the payload is decoded, its finished
                    // flag is cleared and it is re-encoded. A null payload gives a null entity and
                    // a NullPointerException that is not caught here.
                    case 4: {
                        imMessage.setType(26);
                        String content1 = imMessage.getContent();
                        FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content1, FileMsgEntivity.class);
                        fileMsgEntivity.setFilished(false);
                        imMessage.setContent(new Gson().toJson(fileMsgEntivity));
                        EventBus.getDefault().post(imMessage);
                        MessageEntivity messageEntivityFile = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivityFile);
                        imMessage.save();
                        break;
                    }
                    case 29: {
                        imMessage.setType(16);
                        EventBus.getDefault().post(imMessage);
                        MessageEntivity messageEntivity29 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity29);
                        imMessage.save();
                        break;
                    }
                    case 30: {
                        imMessage.setType(28);
                        EventBus.getDefault().post(imMessage);
                        MessageEntivity messageEntivity30 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity30);
                        imMessage.save();
                        break;
                    }
                    case 65:
                        EventBus.getDefault().post(imMessage);
                        break;
                    // Types 119 and 120 post the conversation row only when the conversion
                    // succeeds, then post and save the message with display types 46 and 45.
                    case 119: {
                        imMessage.setType(46);
                        MessageEntivity messageEntivity119 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        if (messageEntivity119 != null) {
                            EventBus.getDefault().post(messageEntivity119);
                        }
                        EventBus.getDefault().post(imMessage);
                        imMessage.save();
                        break;
                    }
                    case 120: {
                        imMessage.setType(45);
                        MessageEntivity messageEntivity120 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        if (messageEntivity120 != null) {
                            EventBus.getDefault().post(messageEntivity120);
                        }
                        EventBus.getDefault().post(imMessage);
                        imMessage.save();
                        break;
                    }
                    // Someone left a group. Each branch does its database work on a new thread,
                    // and EventBus delivers the posts made there on that thread unless a
                    // subscriber requests another thread mode. imMessage is final so the Runnable
                    // can capture it, and it may be changed after onMessage has returned.
                    case 9: {
                        Log.i(TAG, "run: MESSAGE_TYPR_BYE_GROUP");
                        if ((imMessage.getDestid() + "").equals(App.getInstance().myUserId)) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The current user left. fromid is the group id and is matched
                                    // against the ids of the user's group rows. Only the first
                                    // match is deleted.
                                    List<ImGroupEntivity> list = ImGroupEntivity.find(ImGroupEntivity.class, "currentid=?", App.getInstance().myUserId);
                                    for (int i = 0; i < list.size(); i++) {
                                        if ((list.get(i).getId() + "").equals(imMessage.getFromid() + "")) {
                                            list.get(i).delete();
                                            break;
                                        }
                                    }
                                    // Removes the first conversation row for this group: fromid is
                                    // me, destid is the group and uniqueness is "__".
                                    List<MessageEntivity> list2 = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", App.getInstance().myUserId, imMessage.getFromid() + "", "__");
                                    if (list2.size() > 0) {
                                        MessageEntivity.delete(list2.get(0));
                                    }
                                    // Deletes every stored message keyed "me__group". For example,
                                    // user 5 leaving group 9 deletes all rows with uniqueness
                                    // "5__9".
                                    List<ImMessage> list3 = ImMessage.find(ImMessage.class, "uniqueness=?", App.getInstance().myUserId + "__" + imMessage.getFromid());
                                    if (list3.size() > 0) {
                                        for (int i = 0; i < list3.size(); i++) {
                                            list3.get(i).delete();
                                        }
                                    }
                                    // EventBus dispatches by the posted object's class, so the
                                    // String "1101" and the Integer 1010 reach different
                                    // subscriber methods.
                                    EventBus.getDefault().post("1101");
                                    EventBus.getDefault().post(1010);
                                    EventBus.getDefault().post(imMessage);
                                }
                            }).start();
                        } else {
                            // Another member (destid) left group fromid. That member's row is
                            // removed from the group's member table, then a type 31 notice is
                            // stored under the group conversation key.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    GroupFriendEntivity.deleteAll(GroupFriendEntivity.class, "belong_group_id=? and uid=?", imMessage.getFromid() + "", imMessage.getDestid() + "");
                                    imMessage.setType(31);
                                    UserEntivity user = ToolsUtils.getUser();
                                    // The key uses the logged-in user's id from ToolsUtils. For
                                    // example, user 5 and group 9 give "5__9", the same form that
                                    // case 9 deletes by.
                                    imMessage.setUniqueness(user.getId() + "__" + imMessage.getFromid());
                                    imMessage.save();
                                    EventBus.getDefault().post(imMessage);
                                }
                            }).start();
                        }
                        break;
                    }
                    // Friend removal. The friend row is looked up by its primary key, which must
                    // equal destid, and "1101" is posted only if that row existed.
                    case 7: {
                        ImFriendEntivity friend = ImFriendEntivity.findById(ImFriendEntivity.class, imMessage.getDestid());
                        if (friend != null) {
                            friend.delete();
                            EventBus.getDefault().post("1101");
                        }
                        // The first matching one-to-one conversation row is deleted and Integer
                        // 1003 is posted. The deleteAll below then clears any further rows with
                        // the same fromid, destid and "_" key.
                        List<MessageEntivity> list = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness =?", imMessage.getFromid() + "", imMessage.getDestid() + "", "_");
                        if (list.size() > 0) {
                            list.get(0).delete();
                            EventBus.getDefault().post(1003);
                        }
                        MessageEntivity.deleteAll(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", imMessage.getFromid() + "", imMessage.getDestid() + "", "_");
                        // "1105" is posted whether or not anything was deleted.
                        EventBus.getDefault().post("1105");
                        break;
                    }
                    // Type 8 arrives here whoever the recipient is, and is stored with display
                    // type 30.
                    case 8: {
                        imMessage.setType(30);
                        EventBus.getDefault().post(imMessage);
                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity);
                        imMessage.save();
                        break;
                    }
                    // A friend request only updates the conversation list; the request itself is
                    // not saved as a message.
                    case 11: {
                        KLog.i("info", "有人加好友" + imMessage.getFromType());
                        MessageEntivity messageEntivity2 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity2);
                        break;
                    }
                    // Group invitation. When the message is addressed to me, the swap makes fromid
                    // the local user and destid the other party. The message is then rewritten as
                    // a group (fromType 2) notice with display type 39, and it is saved before it
                    // is posted.
                    case 10: {
                        if ((imMessage.getDestid() + "").equals(App.getInstance().myUserId)) {
                            Long id = imMessage.getDestid();
                            Long id2 = imMessage.getFromid();
                            imMessage.setFromid(id);
                            imMessage.setDestid(id2);
                        }
                        Log.i("info", "MESSAGE_TYPR_INVITE_GROUP====" + imMessage.toString());
                        // The version and the fixed text replace what the server sent, so the
                        // original payload is not kept in the saved row.
                        imMessage.setFromType(2);
                        imMessage.setVersion(0);
                        imMessage.setType(39);
                        imMessage.setContent("您被邀请加入群");
                        imMessage.save();
                        EventBus.getDefault().post(imMessage);
                        MessageEntivity messageEntivity3 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity3);
                        break;
                    }
                    case 12:
                        EventBus.getDefault().post(imMessage);
                        break;
                    // Type 13 posts only its conversation row; nothing is saved.
                    case 13: {
                        MessageEntivity messageEntivity13 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity13);
                        break;
                    }
                    case 14:
                        EventBus.getDefault().post(imMessage);
                        break;
                    // On this path type 15 only posts Integer 1006. The forced logout is in the
                    // first switch, which handles type 15 addressed to me.
                    case 15:
                        EventBus.getDefault().post(1006);
                        break;
                    // Voice message. The url and duration come from the JSON payload. If decoding
                    // fails, including a null payload that yields a null entity, the message falls
                    // back to display type 0 with the raw content. It is posted and saved in both
                    // cases.
                    case 16: {
                        Log.i("info", "Service++语音消息");
                        Log.i("info", "json==" + content);
                        try {
                            imMessage.setType(4);
                            VoiceEntivity voiceEntivity = new Gson().fromJson(content, VoiceEntivity.class);
                            imMessage.setUserVoiceUrl(voiceEntivity.getUrl());
                            imMessage.setUserVoiceTime(voiceEntivity.getTime());
                        } catch (Exception e) {
                            imMessage.setType(0);
                            imMessage.setContent(content);
                        }
                        EventBus.getDefault().post(imMessage);
                        MessageEntivity messageEntivity16 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity16);
                        imMessage.save();
                        break;
                    }
                    // Type 17 arrives here whoever the recipient is. Addressed to me, it becomes
                    // display type 6 in the conversation with the sender; otherwise it becomes
                    // type 7. It is saved before the posts.
                    case 17: {
                        if ((imMessage.getDestid() + "").equals(App.getInstance().myUserId)) {
                            imMessage.setType(6);
                            // kept under the conversation key, as the first branch keys what it stores
                            imMessage.setUniqueness(imMessage.getDestid() + "_" + imMessage.getFromid());
                        } else {
                            imMessage.setType(7);
                        }
                        // receiveTime is taken from the device clock at handling time, not from
                        // the message.
                        imMessage.setReceiveTime(System.currentTimeMillis());
                        imMessage.save();
                        EventBus.getDefault().post(imMessage);
                        MessageEntivity messageEntivity4 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity4);
                        break;
                    }
                    case 18: {
                        imMessage.setType(10);
                        imMessage.setReceiveTime(System.currentTimeMillis());
                        EventBus.getDefault().post(imMessage);
                        MessageEntivity messageEntivity5 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity5);
                        imMessage.save();
                        break;
                    }
                    case 19: {
                        if ((imMessage.getDestid() + "").equals(App.getInstance().myUserId)) {
                            imMessage.setType(7);
                            imMessage.setUniqueness(imMessage.getDestid() + "_" + imMessage.getFromid());
                        } else {
                            imMessage.setType(6);
                        }
                        // Whichever branch ran, the stored display type ends as 8. The branch's
                        // lasting effect is the uniqueness key, which is set when the message is
                        // addressed to me.
                        imMessage.setType(8);
                        imMessage.setReceiveTime(System.currentTimeMillis());
                        EventBus.getDefault().post(imMessage);
                        MessageEntivity messageEntivity6 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity6);
                        imMessage.save();
                        break;
                    }
                    case 20: {
                        imMessage.setType(11);
                        imMessage.setReceiveTime(System.currentTimeMillis());
                        EventBus.getDefault().post(imMessage);
                        MessageEntivity messageEntivity7 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity7);
                        imMessage.save();
                        break;
                    }
                    case 21: {
                        imMessage.setType(13);
                        imMessage.setReceiveTime(System.currentTimeMillis());
                        EventBus.getDefault().post(imMessage);
                        MessageEntivity messageEntivity8 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity8);
                        imMessage.save();
                        break;
                    }
                    case 22: {
                        imMessage.setType(14);
                        imMessage.setReceiveTime(System.currentTimeMillis());
                        EventBus.getDefault().post(imMessage);
                        MessageEntivity messageEntivity9 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity9);
                        imMessage.save();
                        break;
                    }
                    // Relayed unchanged; not stored.
                    case 23:
                        EventBus.getDefault().post(imMessage);
                        break;
                    case 24: {
                        imMessage.setType(32);
                        imMessage.setReceiveTime(System.currentTimeMillis());
                        EventBus.getDefault().post(imMessage);
                        MessageEntivity messageEntivity99 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity99);
                        imMessage.save();
                        break;
                    }
                    // Types 48 and 49 are only logged here; the skip list keeps them out of the
                    // first switch.
                    case 48: {
                        Log.i("info", "onMessage: ===48");
                        break;
                    }
                    case 49: {
                        Log.i("info", "onMessage: ===49");
                        break;
                    }
                    case 25: {
                        Log.i(TAG, "onMessage: MESSAGE_TYPR_GROUP_CHANGE" + imMessage.toString());
                        EventBus.getDefault().post(imMessage);
                        break;
                    }
                    case 26: {
                        Log.i("info", "fromid===" + imMessage.getFromid());
                        break;
                    }
                    case 27:
                        EventBus.getDefault().post(imMessage);
                        break;
                    // Type 50 is passed on as a broadcast with action "easy.message". The
                    // broadcast is limited to this app's package and carries the message under the
                    // "immessage" extra. The message is not saved.
                    case 50: {
                        Intent intent2 = new Intent("easy.message");
                        intent2.setPackage(App.getInstance().getPackageName());
                        intent2.putExtra("immessage", imMessage);
                        App.getInstance().sendBroadcast(intent2);
                        break;
                    }
                    // Call signal that opens AScallActivity with type "1". It is acted on only
                    // when more than 3,000 ms have passed since App.starttime, or when
                    // App.messageType is 44. For example, starttime 10,000 and now 12,500 give
                    // 2,500, so the signal is ignored unless messageType is 44. Otherwise it is
                    // saved with display type 101 and its conversation row is posted.
                    case 44: {
                        Log.i("info", "imessage==aaaaa=745==" + imMessage.toString());
                        //判断超时
                        imMessage.getSendTime();
                        long nowtime = System.currentTimeMillis();
                        long mtiem = nowtime - App.starttime;
                        if (mtiem > 3 * 1000 || App.messageType == 44) {
                            imMessage.setType(101);
                            imMessage.save();
                            MessageEntivity messageEntivitycall = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                            EventBus.getDefault().post(messageEntivitycall);
                            App.rtcdestid = imMessage.getDestid() + "";
                            // With no call active, content "1" wakes the device and opens the call
                            // screen with the peer's name and avatar. App.rtcdestid is set to
                            // destid before the activity starts.
                            if (App.iscallvoiceing == false && App.iscallvideoing == false) {
                                if (imMessage.getContent().equals("1")) {
                                    ToolsUtils.wakeUpAndUnlock(App.getInstance().getApplicationContext());
                                    Intent intent12 = new Intent(mApp, AScallActivity.class);
                                    intent12.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent12.putExtra("userid", App.getInstance().myUserId);
                                    intent12.putExtra("destid", imMessage.getDestid() + "");
                                    intent12.putExtra("type", "1");
                                    intent12.putExtra("name", imMessage.getFromname());
                                    intent12.putExtra("headurl", imMessage.getImageIconUrl());
                                    App.rtcdestid = imMessage.getDestid() + "";
                                    mApp.startActivity(intent12);
                                } else {
                                    // the caller's cancel ("0") closes the ringing screen
                                    EventBus.getDefault().post(imMessage);
                                }
                            } else {
                                // During an active call the signal is broadcast as "easy.message"
                                // within this app. Content "0", "1" or "2" is also posted on
                                // EventBus; other values are only broadcast.
                                Intent intent12 = new Intent("easy.message");
                                intent12.setPackage(App.getInstance().getPackageName());
                                intent12.putExtra("immessage", imMessage);
                                App.getInstance().sendBroadcast(intent12);
                                // The single | evaluates every equals call; a null content throws
                                // here.
                                if (imMessage.getContent().equals("0") | imMessage.getContent().equals("1") | imMessage.getContent().equals("2")) {
                                    EventBus.getDefault().post(imMessage);
                                }
                            }
                        }
                        break;
                    }

                    case 45: {
                        Log.i("info", "imessage==aaaaa=778==" + imMessage.toString());
                        // Type 45 is stored with display type 103 and then posted.
                        imMessage.setType(103);
                        imMessage.save();
                        Intent intent12 = new Intent("easy.message");
                        intent12.putExtra("immessage", imMessage);
                        EventBus.getDefault().post(imMessage);
                        break;
                    }

                    // Type 42 uses the same 3,000 ms and App.messageType gate as 44, with display
                    // type 105, and opens the call screen with type "2". Unlike 44, it does not
                    // wake the device or post a conversation row. During an active call it only
                    // posts content "0" or "1", with no broadcast.
                    case 42: {
                        Log.i("info", "imessage==aaaaa=806==" + imMessage.toString());
                        imMessage.getSendTime();
                        long nowtime = System.currentTimeMillis();
                        long mtiem = nowtime - App.starttime;
                        Log.i("info", "时间差===" + mtiem);
                        if (mtiem > 3 * 1000 || App.messageType == 42) {
                            imMessage.setType(105);
                            imMessage.save();
                            App.rtcdestid = imMessage.getDestid() + "";
                            if (App.iscallvoiceing == false && App.iscallvideoing == false) {
                                if (imMessage.getContent().equals("1")) {
                                    Intent intent12 = new Intent(mApp, AScallActivity.class);
                                    intent12.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent12.putExtra("userid", App.getInstance().myUserId);
                                    intent12.putExtra("destid", imMessage.getDestid() + "");
                                    intent12.putExtra("type", "2");
                                    intent12.putExtra("name", imMessage.getFromname());
                                    intent12.putExtra("headurl", imMessage.getImageIconUrl());
                                    App.rtcdestid = imMessage.getDestid() + "";
                                    mApp.startActivity(intent12);
                                } else {
                                    // the caller's cancel ("0") closes the ringing screen
                                    EventBus.getDefault().post(imMessage);
                                }
                            } else {
                                if (imMessage.getContent().equals("0") | imMessage.getContent().equals("1")) {
                                    EventBus.getDefault().post(imMessage);
                                }
                            }
                        }
                        break;
                    }
                    case 43: {
                        Log.i("info", "imessage==aaaaa=838==" + imMessage.toString());
                        // Type 43 is stored with display type 105, the same as type 42, and then
                        // posted.
                        imMessage.setType(105);
                        imMessage.save();
                        Intent intent3 = new Intent("easy.message");
                        intent3.putExtra("immessage", imMessage);
                        EventBus.getDefault().post(imMessage);
                        break;
                    }
                    // Stored with display type 36. Integer 1003 is posted after the save.
                    case 46: {
                        imMessage.setType(36);
                        EventBus.getDefault().post(imMessage);
                        MessageEntivity messageEntivity222 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity222);
                        imMessage.save();
                        EventBus.getDefault().post(1003);

                        break;
                    }

                    // Read receipt with display type 23. Only the first array element's "id" is
                    // recorded, together with the message's own uniqueness. An empty array records
                    // nothing, and malformed JSON is only printed. The receipt is posted but never
                    // saved as a message.
                    case 33: {
                        imMessage.setType(23);
                        ReadedEntity readedEntity = new ReadedEntity();
                        try {
                            JSONArray array = new JSONArray(imMessage.getContent());
                            if (array.length() > 0) {
                                readedEntity.setMsgid(array.getJSONObject(0).getString("id"));
                                readedEntity.setUniqueness(imMessage.getUniqueness());
                                readedEntity.save();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        KLog.e("========:这里暂不存储消息");
                        EventBus.getDefault().post(imMessage);
                        break;
                    }

                    // Rich text. Non-empty msgCodes gives display type 20 and skips the mention
                    // check. Otherwise the type is 22 and the @ list is scanned.
                    case 34: {
                        KLog.i("====" + imMessage.toString());
                        try {
                            MsgEntity msgEntityAit = new Gson().fromJson(content, MsgEntity.class);
                            if (msgEntityAit.getMsgCodes() != null && !"".equals(msgEntityAit.getMsgCodes())) {
                                imMessage.setType(20);
                            } else {
                                imMessage.setType(22);
                                // Every @ entry is compared with the current user.
                                boolean aiteMe = false;
                                if (msgEntityAit.getAiteId() != null) {
                                    for (Object aiteId : msgEntityAit.getAiteId()) {
                                        if ((aiteId + "").equals(App.getInstance().myUserId)) {
                                            aiteMe = true;
                                            break;
                                        }
                                    }
                                }
                                if (aiteMe) {
                                    // A mention is recorded with the message id and the sender id
                                    // (fromid), then announced with the String "isaiting". The
                                    // record is saved before the message itself.
                                    AiteEntivity aiteEntivity = new AiteEntivity();
                                    aiteEntivity.setMsgId(imMessage.getMsgId());
                                    aiteEntivity.setDestId(imMessage.getFromid());
                                    aiteEntivity.save();
                                    aiteEntivity.getId();
                                    EventBus.getDefault().post("isaiting");
                                }
                            }
                            EventBus.getDefault().post(imMessage);
                            MessageEntivity messageEntivity57 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                            if (messageEntivity57 != null) {
                                EventBus.getDefault().post(messageEntivity57);
                            }
                            imMessage.save();
                        } catch (Exception e) {
                            Log.i(TAG, "onMessage: 消息解析异常", e);
                        }
                        break;
                    }
                    case 40: {
                        // Type 40 becomes display type 34. Type 39 below keeps its parsed type;
                        // both are posted, listed and saved.
                        imMessage.setType(34);
                        EventBus.getDefault().post(imMessage);
                        MessageEntivity messageEntivity34 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity34);
                        imMessage.save();
                        break;
                    }
                    case 39: {
                        EventBus.getDefault().post(imMessage);
                        MessageEntivity messageEntivity19 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity19);
                        imMessage.save();
                        break;
                    }
                    //圈子数量
                    case 36:
                    case 37:
                    // Types 36 to 38 carry counts. IMMessageToJson converts them to a CircleNums,
                    // which is posted; nothing is saved.
                    case 38: {
                        CircleNums circleNums = IMMessageToJson.ImMessageToCircleNum(imMessage);
                        EventBus.getDefault().post(circleNums);
                        break;
                    }
                    // Type 32 becomes display type 18. It is saved after its conversation row is
                    // posted and before the message itself is posted.
                    case 32: {
                        imMessage.setType(18);
                        MessageEntivity messageEntivity48 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity48);
                        imMessage.save();
                        EventBus.getDefault().post(imMessage);
                        break;
                    }
                    case 41: {
                        // Type 41 opens PayActivity in a new task, with the whole message as the
                        // "topay" extra. Nothing is saved or posted.
                        Intent intent13 = new Intent(mApp, PayActivity.class);
                        intent13.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent13.putExtra("topay", imMessage);
                        mApp.startActivity(intent13);
                        break;
                    }
                    case 51: {
                        // Type 51 only posts a conversation row.
                        MessageEntivity messageEntivity63 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity63);
                        break;
                    }
                    case 53: {
                        Log.i(TAG, "onMessage: 被拉黑" + imMessage.toString());
                        // Types 53 and 54 become display types 37 and 38. Each posts its row only
                        // when the conversion succeeds, then posts and saves the message.
                        imMessage.setType(37);
                        MessageEntivity messageEntivity53 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        if (messageEntivity53 != null) {
                            EventBus.getDefault().post(messageEntivity53);
                        }
                        EventBus.getDefault().post(imMessage);
                        imMessage.save();
                        break;
                    }
                    case 54: {
                        Log.i(TAG, "onMessage: 被删除" + imMessage.toString());
                        imMessage.setType(38);
                        MessageEntivity messageEntivity54 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        if (messageEntivity54 != null) {
                            EventBus.getDefault().post(messageEntivity54);
                        }
                        EventBus.getDefault().post(imMessage);
                        imMessage.save();
                        break;
                    }
                    case 2: {
                        // On this path type 2 is stored with display type 0. destid is then added
                        // to the friend list if it is missing, which may start a network fetch.
                        imMessage.setType(0);
                        EventBus.getDefault().post(imMessage);
                        MessageEntivity messageEntivity999 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity999);
                        imMessage.save();
                        addFriendToDB(imMessage.getDestid());
                        break;
                    }
                    case 55:{
                        Log.i(TAG, "onMessage: 群解散+"+imMessage.toString());
                        // Group dismissed. Unlike case 9, destid is the group id and the work runs
                        // on the caller's thread. The group row, its conversation row and every
                        // stored message keyed "me__group" are removed. Then Integer 1010 and an
                        // EventEntity tagged "5" with the group id are posted.
                        List<ImGroupEntivity> list = ImGroupEntivity.find(ImGroupEntivity.class, "currentid=?", App.getInstance().myUserId);
                        for (int i = 0; i < list.size(); i++) {
                            if ((list.get(i).getId() + "").equals(imMessage.getDestid() + "")) {
                                list.get(i).delete();
                                break;
                            }
                        }
                        List<MessageEntivity> list2 = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", App.getInstance().myUserId, imMessage.getDestid() + "", "__");
                        if (list2.size() > 0) {
                            MessageEntivity.delete(list2.get(0));
                        }
                        List<ImMessage> list3 = ImMessage.find(ImMessage.class, "uniqueness=?", App.getInstance().myUserId + "__" + imMessage.getDestid());
                        if (list3.size() > 0) {
                            for (int i = 0; i < list3.size(); i++) {
                                list3.get(i).delete();
                            }
                        }
                        EventEntity eventEntitydismss=new EventEntity(imMessage.getDestid()+"","5");
                        EventBus.getDefault().post(1010);
                        EventBus.getDefault().post(eventEntitydismss);
                        break;
                    }
                    case 56:{
                        // Type 56 becomes display type 43, the same mapping the first switch uses.
                        imMessage.setType(43);
                        EventBus.getDefault().post(imMessage);
                        MessageEntivity messageEntivity36 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                        EventBus.getDefault().post(messageEntivity36);
                        imMessage.save();
                        break;
                    }
                    // Any other type reaching the second switch is dropped without a post or a
                    // save.
                    default:
                        break;
                }

            }
        }
    }

    /**
     * Returns the class name of the top activity in the most recent task. getRunningTasks(1) asks
     * for at most one task, and get(0) throws IndexOutOfBoundsException if the list comes back
     * empty. From Android 5.0 the platform restricts this call to the caller's own tasks.
     */
    private static String getRunningActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo runningActivity = activityManager.getRunningTasks(1).get(0);
        String runningActivityName = runningActivity.topActivity.getClassName();
        return runningActivityName;
    }

    //检查是否好友在好友列表，不在则插入数据库在通讯录中显示
    private static void addFriendToDB(long id) {
        // Scans every ImFriendEntivity row, whatever its currentid, comparing userId with id. For
        // example, with rows for userIds 3 and 8 and id 8, the scan stops at the second row and
        // nothing is fetched. With no match, the user is fetched from the server.
        List<ImFriendEntivity> allfriends = ImFriendEntivity.listAll(ImFriendEntivity.class);
        boolean isadd = false;
        for (int i = 0; i < allfriends.size(); i++) {
            if (allfriends.get(i).getUserId() == id) {
                isadd = true;
                break;
            }
        }
        if (isadd == false) {
            getUserById(id + "");
        }
    }

    //获取用户信息
    private static void getUserById(String id) {
        // Requests user id from the server on behalf of myUserId. The call is asynchronous, so
        // addFriendToDB returns before any row exists. On success the friend is tied to the
        // logged-in user through currentid, marked not blacklisted with "0", saved and announced
        // with the String "1001".
        GetUserRequest getUserRequest = new GetUserRequest(App.getInstance().myUserId, id);
        PGService.getInstance().getUserById(getUserRequest).subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            public void onNext(ImFriendEntivity friendEntivity) {
                // 当前操作创建的新朋友，存到根据当前登录用户ID存到自己的关系本
                friendEntivity.setCurrentid(ToolsUtils.getUser().getId());
                friendEntivity.setIsBlack("0");
                friendEntivity.save();
                EventBus.getDefault().post("1001");
            }

            // Errors are ignored: no row is stored and nothing is posted. The next type 2 message
            // from that peer finds no friend and requests the user again.
            @Override
            protected void onResultError(ApiException te) {
            }
        });
    }

    /**
     * True when the receiver (currentid = destid) keeps the sender as a friend row with is_black
     * "1"; a message is then dropped unseen.
     */
    private static boolean isBlack(ImMessage immessage) {
        // Loads only the rows whose currentid equals destid and whose is_black is "1", then checks
        // them one by one.
        List<ImFriendEntivity> list = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", immessage.getDestid() + "", "1");
        for (int i = 0; i < list.size(); i++) {
            // Compares the row's id with fromid, not its userId field. For example, fromid 7
            // matches a blacklisted row whose id is 7.
            if ((list.get(i).getId() + "").equals(immessage.getFromid() + "")) {
                return true;
            }
        }
        return false;
    }
}
