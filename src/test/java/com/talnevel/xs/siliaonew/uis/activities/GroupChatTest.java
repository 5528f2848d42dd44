/*
 * Runs one long group-chat scenario. It creates a three-member group from the friend picker, then
 * receives messages from two other socket clients and sends one that both receive. It then clears
 * the unread count, renames the group, removes a member, posts an announcement and quits. The home
 * screen's conversation list and the group list stay open throughout and are checked for live
 * updates. Screens are chained by popping the Intents that clicks queue.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import static com.talnevel.xs.siliaonew.ImSession.await;
import static com.talnevel.xs.siliaonew.ImSession.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import com.talnevel.xs.R;
import com.talnevel.xs.core.ui.MainCoreActivity;
import com.talnevel.xs.server.StandInServer;
import com.talnevel.xs.server.StandInServer.Account;
import com.talnevel.xs.siliaonew.ImSession;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.uis.activities.groupmgr.ChatGroupAnnouncementActivity;
import com.talnevel.xs.siliaonew.uis.activities.groupmgr.ChatGroupDeleteUserActivity;
import com.talnevel.xs.siliaonew.uis.activities.groupmgr.ChatGroupNameAndNickNameActivity;
import com.talnevel.xs.siliaonew.uis.activities.groupmgr.ChatGroupSettingActivity;
import io.socket.client.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The fixed 360×800 dp screen gives the lists room to lay out their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class GroupChatTest {

    @AfterClass
    public static void stopServer() {
        ImSession.stop();
    }

    @Test
    public void threeCreateAGroupChatInItLiveAndRenameIt() throws Exception {
        Account me = ImSession.account("13900000501", "群主"), one = ImSession.account("13900000502", "阿一"),
                two = ImSession.account("13900000503", "阿二");
        ImSession.befriend(me, one);
        ImSession.befriend(me, two);
        Intent main = ImSession.login(me);
        // page 2 opens the message tab, and the controller is kept so the screen can be paused and
        // resumed later.
        ActivityController<MainCoreActivity> homeScreen = Robolectric.buildActivity(MainCoreActivity.class, main.putExtra("page", 2)).setup();
        MainCoreActivity home = homeScreen.get();
        RecyclerView conversations = home.findViewById(R.id.rv_conversation);

        AddToGroupActivity pick = Robolectric.buildActivity(AddToGroupActivity.class).setup().get();
        RecyclerView friends = pick.findViewById(R.id.list_friend);
        await(() -> row(friends, "阿一") != null && row(friends, "阿二") != null);
        // rl_state is the selection toggle in each friend row; both friends are picked before
        // completing.
        row(friends, "阿一").findViewById(R.id.rl_state).performClick();
        row(friends, "阿二").findViewById(R.id.rl_state).performClick();
        pick.findViewById(R.id.btn_complete).performClick();
        // Completing the pick asks for the group's name in a dialog.
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.etName)).setText("登山队");
        name.findViewById(R.id.confirm).performClick();
        await(pick::isFinishing);
        // The group is found as the one that contains the owner; the owner's account is new to
        // this test, so only the new group matches.
        StandInServer.Group group = ImSession.server.groups.values().stream()
                .filter(g -> g.members.containsKey(me.id)).findFirst().get();
        assertEquals("登山队", group.info.get("name").getAsString());
        // Three members: the owner plus the two picked friends.
        assertEquals(3, group.members.size());

        // a member writes to the group: it reaches me through the relay and is kept for the group chat
        Socket client = ImSession.otherClient(one);
        client.emit("chat", new JSONObject().put("destId", group.id).put("fromType", 2).put("messageType", 2)
                .put("content", "明早六点集合").put("msgId", "g1").put("fromName", "阿一"));
        // Group messages are stored under the key ownId__groupId; for example, ids 7 and 12 give
        // "7__12".
        await(() -> ImMessage.find(ImMessage.class, "uniqueness=?", me.id + "__" + group.id).size() == 1);
        // the open message tab shows the group's row under the group's name, one unread
        await(() -> row(conversations, "登山队") != null);
        // The row's badge shows the count of unread messages, here "1" for the one message.
        assertEquals("1", ((TextView) row(conversations, "登山队").findViewById(R.id.tv_num_conversation)).getText().toString());

        // the group came with the push that told me of it: the group list shows it
        ChoseGroupActivity groups = Robolectric.buildActivity(ChoseGroupActivity.class, new Intent().putExtra("tag", 1)).setup().get();
        RecyclerView list = groups.findViewById(R.id.group_list);
        await(() -> row(list, "登山队") != null);
        row(list, "登山队").performClick();
        ActivityController<ChatGroupActivity> opened = Robolectric.buildActivity(ChatGroupActivity.class, shadowOf(groups).getNextStartedActivity()).setup();
        ChatGroupActivity chat = opened.get();
        // The chat's history shows the message that arrived before it was opened.
        await(() -> ImSession.shows(chat.findViewById(R.id.group_msg_list), "明早六点集合"));
        assertEquals("登山队", ((TextView) chat.findViewById(R.id.pre_tv_title)).getText().toString());
        // the third member writes while the chat is open: it shows at once
        Socket third = ImSession.otherClient(two);
        // This message's content is a JSON object whose msgString holds the text, and the chat
        // shows that inner text.
        third.emit("chat", new JSONObject().put("destId", group.id).put("fromType", 2).put("messageType", 34)
                .put("content", "{\"msgString\":\"我带水\"}").put("msgId", "g2").put("fromName", "阿二"));
        await(() -> ImSession.shows(chat.findViewById(R.id.group_msg_list), "我带水"));
        // The listeners are attached only now, so they collect just the message sent below;
        // ArrayBlockingQueue.add throws once 5 are queued.
        BlockingQueue<JSONObject> received = new ArrayBlockingQueue<>(5), receivedThird = new ArrayBlockingQueue<>(5);
        client.on("chat", args -> received.add((JSONObject) args[0]));
        third.on("chat", args -> receivedThird.add((JSONObject) args[0]));
        ((EditText) chat.findViewById(R.id.mess_et)).setText("收到");
        chat.findViewById(R.id.send_btn).performClick();
        // poll returns null after 10 seconds with no message, and the getLong below then fails the
        // test.
        JSONObject got = received.poll(10, TimeUnit.SECONDS);
        // The relay sends the message on with the group's id as fromId, not the sender's.
        assertEquals(group.id, got.getLong("fromId"));
        assertTrue(got.getString("content").contains("收到"));
        assertTrue(receivedThird.poll(10, TimeUnit.SECONDS).getString("content").contains("收到"));
        // Three stored messages: the two received and the one sent.
        assertEquals(3, ImMessage.find(ImMessage.class, "uniqueness=?", me.id + "__" + group.id).size());
        third.close();
        // read: leaving the chat clears the row's unread count
        opened.pause().stop();
        await(() -> !row(conversations, "登山队").findViewById(R.id.tv_num_conversation).isShown());

        // started screens are queued for the whole sandbox: drop what earlier screens left there
        while (shadowOf(chat).getNextStartedActivity() != null) { }
        // The right-hand title button opens the group's settings.
        chat.findViewById(R.id.right).performClick();
        ChatGroupSettingActivity settings = Robolectric.buildActivity(ChatGroupSettingActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // Settings load the name and the member tiles asynchronously.
        await(() -> "登山队".contentEquals(((TextView) settings.findViewById(R.id.tvGroupChatName)).getText())
                && row(settings.findViewById(R.id.revFriends), "阿二") != null);
        settings.findViewById(R.id.rlGroupChatName).performClick();
        ChatGroupNameAndNickNameActivity rename = Robolectric.buildActivity(ChatGroupNameAndNickNameActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) rename.findViewById(R.id.cetNickName)).setText("徒步队");
        rename.findViewById(R.id.btnCommit).performClick();
        // The rename is applied only after the confirm dialog's OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        await(rename::isFinishing);
        // The server's group info holds the new name.
        assertEquals("徒步队", group.info.get("name").getAsString());
        // the group list and, once the owner is back on the message tab, the group's row show the new name
        await(() -> row(list, "徒步队") != null);
        // The pause and resume is what brings the new name into the conversation row; the group
        // list above updated on its own.
        homeScreen.pause().resume();
        await(() -> row(conversations, "徒步队") != null);

        // the owner removes a member (one id, sent as memberIds), then quits
        RecyclerView tiles = settings.findViewById(R.id.revFriends);
        // The last tile in the member grid opens the member removal screen.
        tiles.getChildAt(tiles.getChildCount() - 1).findViewById(R.id.ll_group_chat).performClick();
        ChatGroupDeleteUserActivity remove = Robolectric.buildActivity(ChatGroupDeleteUserActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView members = remove.findViewById(R.id.revFriends);
        await(() -> row(members, "阿二") != null);
        // Picks the second member's row, then confirms the removal.
        row(members, "阿二").findViewById(R.id.ll_group_chat).performClick();
        remove.findViewById(R.id.tvRightBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(remove::isFinishing);
        // Two members left: three minus the one removed.
        assertEquals(2, group.members.size());
        // the owner posts an announcement: the settings reload with it, the members left and the nickname
        settings.findViewById(R.id.rlGroupAnnouncement).performClick();
        Intent announce = shadowOf(settings).getNextStartedActivity();
        ChatGroupAnnouncementActivity notice = Robolectric.buildActivity(ChatGroupAnnouncementActivity.class, announce).setup().get();
        ((EditText) notice.findViewById(R.id.etAnnouncementInfo)).setText("周六出发");
        notice.findViewById(R.id.tvRightBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirmDialog).performClick();
        await(notice::isFinishing);
        // Returning RESULT_OK is what makes settings reload the announcement, the member tiles and
        // the nickname.
        shadowOf(settings).receiveResult(announce, Activity.RESULT_OK, null);
        await(() -> "周六出发".contentEquals(((TextView) settings.findViewById(R.id.tvGroupAnnouncement2)).getText())
                && row(tiles, "阿二") == null && row(tiles, "阿一") != null);
        // The owner's nickname in the group is the account's own name.
        assertEquals("群主", ((TextView) settings.findViewById(R.id.tvChatGroupNickName)).getText().toString());
        settings.findViewById(R.id.tvQuitChatGroup).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        await(settings::isFinishing);
        // Quitting removes the owner from the server's member map.
        assertFalse(group.members.containsKey(me.id));
        // The still-open group list drops the group after the owner quits.
        await(() -> row(list, "徒步队") == null);
        client.close();
    }
}
