/*
 * Shows one group's conversation and sends text into it. initViews loads the group's stored
 * ImMessage rows by the key myUserId + "__" + groupid and gives group-originated ones received
 * view types through received(). It hands that same messages list to ChatGroupRecyclerAdapter, so
 * every later add or remove on the list must be followed by a matching notify call. While the
 * screen lives it is registered on EventBus: onImMessageEvent appends this group's incoming
 * messages, and onStop posts the cleared conversation rows. send() emits over App.socket and
 * stores the message, and onDestroy undoes the registration made in initViews.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.entities.ImGroupEntivity;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.entities.MessageEntivity;
import com.talnevel.xs.siliaonew.uis.activities.groupmgr.ChatGroupSettingActivity;
import com.talnevel.xs.siliaonew.uis.adapters.ChatGroupRecyclerAdapter;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import com.google.gson.Gson;
import com.talnevel.xs.siliaonew.entities.MsgEntity;
import com.talnevel.xs.siliaonew.utils.IMMessageToJson;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A group chat ("groupSeri" the group, "groupid" its id): the group's stored messages on
 * ChatGroupRecyclerAdapter, and those that arrive while it is open; the title bar's right icon
 * opens the group settings. A long press on a message offers copy (text) and delete.
 */
public class ChatGroupActivity extends BaseSwipeBackActivity {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.tv_aite)
    Button tvAite;
    @BindView(R.id.imgdelete)
    ImageView imgDelete;
    @BindView(R.id.loading)
    ProgressBar loading;

    /**
     * Read from the "groupid" extra, 0 when absent; it filters incoming events and builds both the
     * message key and the conversation-row query.
     */
    private long groupid;
    /**
     * The same list instance the adapter renders, so its indices are adapter positions.
     */
    private List<ImMessage> messages;
    private RecyclerView list;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_group;
    }

    @Override
    protected String getTitleText() {
        // Reads the extras itself rather than groupid: the serialized group first, else the stored
        // group with the "groupid" id; with neither, the title is empty.
        ImGroupEntivity group = (ImGroupEntivity) getIntent().getSerializableExtra("groupSeri");
        if (group == null) {
            group = ImGroupEntivity.findById(ImGroupEntivity.class, getIntent().getLongExtra("groupid", 0));
        }
        return group != null ? group.getName() : "";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        groupid = getIntent().getLongExtra("groupid", 0);
        // For user "15" and group 7 the key is "15__7", the same key send() gives new messages, so
        // sent messages come back on the next open.
        messages = ImMessage.find(ImMessage.class, "uniqueness=?", App.getInstance().myUserId + "__" + groupid);
        // Only messages whose fromid equals the group id get a received view type; the rest keep
        // the type they were stored with.
        for (ImMessage message : messages) {
            if (message.getFromid() == groupid) received(message);
        }
        list = findViewById(R.id.group_msg_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ChatGroupRecyclerAdapter(this, messages, new ChatGroupRecyclerAdapter.onLongClickMsgListenler() {
            @Override
            public void longClick(View v, int position, int clickType) {
                // position indexes messages directly because the adapter was given this same list.
                showMenu(v, messages.get(position));
            }
        }));
        // Opens on the newest message, the last index.
        list.scrollToPosition(messages.size() - 1);
        findViewById(R.id.send_btn).setOnClickListener(v -> send(messages, list));
        // Registered last, after list is set, because onImMessageEvent dereferences list.
        EventBus.getDefault().register(this);
    }

    /** A message of this group that arrives while the chat is open. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(ImMessage imMessage) {
        // Only events with fromType 2 whose fromid is this group pass; anything else is ignored.
        if (imMessage.getFromType() != 2 || imMessage.getFromid() != groupid) return;
        // The view type is set before the insert is notified, so the adapter binds the new row
        // with it.
        received(imMessage);
        messages.add(imMessage);
        list.getAdapter().notifyItemInserted(messages.size() - 1);
        list.scrollToPosition(messages.size() - 1);
    }

    /** Gives a received message the view type of its kind as received (ChatlistActivity's pairs), not as sent. */
    private void received(ImMessage imMessage) {
        // Maps messageType to view type: 2 to 0, 3 to 2, and 34 by its JSON content; any other
        // messageType leaves the type unchanged.
        switch (imMessage.getMessageType()) {
            case 2:
                imMessage.setType(0);
                break;
            case 3:
                imMessage.setType(2);
                break;
            case 34:
                MsgEntity msgEntity = new Gson().fromJson(imMessage.getContent(), MsgEntity.class);
                // A 34 message whose MsgEntity has a non-empty msgCodes becomes 20; a null or ""
                // msgCodes gives 22, so {"msgString":"hi"} yields 22.
                imMessage.setType(msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes()) ? 20 : 22);
                break;
        }
    }

    private void showMenu(View v, final ImMessage message) {
        PopupMenu menu = new PopupMenu(this, v);
        menu.getMenuInflater().inflate(R.menu.popup_menu_chat, menu.getMenu());
        // Both entries are always removed; copy stays only for messageType 34, whose content is
        // MsgEntity JSON that the copy branch parses.
        menu.getMenu().removeItem(R.id.add_contacts);
        menu.getMenu().removeItem(R.id.create_group);
        if (message.getMessageType() != 34) menu.getMenu().removeItem(R.id.copy);
        menu.setOnMenuItemClickListener(item -> {
            // Copy puts the message's msgString on the clipboard and toasts that it was copied;
            // any other item deletes the message.
            if (item.getItemId() == R.id.copy) {
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
                        .setText(new Gson().fromJson(message.getContent(), MsgEntity.class).getMsgString());
                showToast("已复制到粘贴板");
            } else {
                message.delete();
                // The index is looked up when the item is clicked, not when the menu opened, since
                // messages may have been added or removed in between; the stored row is deleted
                // first, then the list entry and its adapter row.
                int position = messages.indexOf(message);
                messages.remove(position);
                list.getAdapter().notifyItemRemoved(position);
            }
            return true;
        });
        menu.show();
    }

    /** The group's conversation row counts nothing unread once the chat was seen, as ChatlistActivity clears a friend's. */
    @Override
    protected void onStop() {
        // Each conversation row with fromid myUserId, destid the group id and uniqueness "__" gets
        // messageNum 0, is saved, and is posted on EventBus so subscribers to those rows can
        // redraw the count.
        for (MessageEntivity row : MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?",
                App.getInstance().myUserId, "" + groupid, "__")) {
            row.setMessageNum(0L);
            row.save();
            EventBus.getDefault().post(row);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs the register() in initViews; without it the bus would keep delivering events to a
        // finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Sends the input to the group as ChatlistActivity sends text (MsgEntity JSON, messageType 34) and keeps it. */
    private void send(List<ImMessage> messages, RecyclerView list) {
        EditText input = findViewById(R.id.mess_et);
        // Empty input or a null socket sends nothing and keeps the typed text.
        if (input.getText().length() == 0 || App.socket == null) return;
        MsgEntity text = new MsgEntity();
        text.setMsgString(input.getText().toString());
        String me = App.getInstance().myUserId;
        // The content is the MsgEntity JSON under messageType 34, with uniqueness me + "__" +
        // groupid matching the key initViews loads; Long.parseLong throws NumberFormatException if
        // myUserId is not a decimal number.
        ImMessage message = ToolsUtils.getTbub(1, 1, 1, 21, UUID.randomUUID().toString(), Long.parseLong(me), 2, groupid,
                new Gson().toJson(text), 34, System.currentTimeMillis(), System.currentTimeMillis(), 1, null, me + "__" + groupid, 0, null);
        // Emitted as "chat" before the row is saved locally; the saved message is then handed,
        // with 1, to IMMessageToJson.ImMessageToMessageEntivity.
        App.socket.emit("chat", IMMessageToJson.changeJSONObject(message));
        message.save();
        IMMessageToJson.ImMessageToMessageEntivity(message, 1);
        // Unlike onImMessageEvent, the list is not scrolled after this insert.
        messages.add(message);
        list.getAdapter().notifyItemInserted(messages.size() - 1);
        input.setText("");
    }

    @Override
    @OnClick({R.id.pre_v_back, R.id.right, R.id.tv_aite})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.right:
                Bundle bundle = new Bundle();
                // The settings screen receives only the group id, under its INTENT_GROUP_ID_KEY.
                bundle.putLong(ChatGroupSettingActivity.INTENT_GROUP_ID_KEY, groupid);
                startActivity(ChatGroupSettingActivity.class, bundle);
                break;
            case R.id.tv_aite:
                // A tap on tvAite only hides it.
                tvAite.setVisibility(View.GONE);
                break;
        }
    }
}
