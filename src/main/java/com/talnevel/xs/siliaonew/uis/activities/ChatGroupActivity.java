package com.talnevel.xs.siliaonew.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.entities.ImGroupEntivity;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.uis.activities.groupmgr.ChatGroupSettingActivity;
import com.talnevel.xs.siliaonew.uis.adapters.ChatGroupRecyclerAdapter;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import com.google.gson.Gson;
import com.talnevel.xs.siliaonew.entities.MsgEntity;
import com.talnevel.xs.siliaonew.utils.IMMessageToJson;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import java.util.List;
import java.util.UUID;

/**
 * A group chat ("groupSeri" the group, "groupid" its id): the group's stored messages on
 * ChatGroupRecyclerAdapter; the title bar's right icon opens the group settings.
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

    private long groupid;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_group;
    }

    @Override
    protected String getTitleText() {
        ImGroupEntivity group = (ImGroupEntivity) getIntent().getSerializableExtra("groupSeri");
        return group != null ? group.getName() : "";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        groupid = getIntent().getLongExtra("groupid", 0);
        List<ImMessage> messages = ImMessage.find(ImMessage.class, "uniqueness=?", App.getInstance().myUserId + "__" + groupid);
        RecyclerView list = findViewById(R.id.group_msg_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ChatGroupRecyclerAdapter(this, messages, new ChatGroupRecyclerAdapter.onLongClickMsgListenler() {
            @Override
            public void longClick(View v, int position, int clickType) {
            }
        }));
        list.scrollToPosition(messages.size() - 1);
        findViewById(R.id.send_btn).setOnClickListener(v -> send(messages, list));
    }

    /** Sends the input to the group as ChatlistActivity sends text (MsgEntity JSON, messageType 34) and keeps it. */
    private void send(List<ImMessage> messages, RecyclerView list) {
        EditText input = findViewById(R.id.mess_et);
        if (input.getText().length() == 0 || App.socket == null) return;
        MsgEntity text = new MsgEntity();
        text.setMsgString(input.getText().toString());
        String me = App.getInstance().myUserId;
        ImMessage message = ToolsUtils.getTbub(1, 1, 1, 21, UUID.randomUUID().toString(), Long.parseLong(me), 2, groupid,
                new Gson().toJson(text), 34, System.currentTimeMillis(), System.currentTimeMillis(), 1, null, me + "__" + groupid, 0, null);
        App.socket.emit("chat", IMMessageToJson.changeJSONObject(message));
        message.save();
        IMMessageToJson.ImMessageToMessageEntivity(message, 1);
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
                bundle.putLong(ChatGroupSettingActivity.INTENT_GROUP_ID_KEY, groupid);
                startActivity(ChatGroupSettingActivity.class, bundle);
                break;
            case R.id.tv_aite:
                tvAite.setVisibility(View.GONE);
                break;
        }
    }
}
