/*
 * Settings of a one-to-one chat built on the shared activity_im_form layout. initViews hides the
 * two inputs, shows the friend's nickname and turns the commit button into a clear-history action.
 * onClick finishes on any click; when the commit button was pressed, it first deletes the chat's
 * stored messages and sets result 1008.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * Settings of a one-to-one chat ("destid"): clearing its history removes the stored messages and
 * answers with result code 1008.
 */
public class ChatMgrActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_im_form;
    }

    @Override
    protected String getTitleText() {
        return "聊天信息";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The "destid" extra, 0 when absent, is turned into a string for the friend lookup; an
        // unknown id shows an empty name.
        ImFriendEntivity friend = ToolsUtils.getFriendById("" + getIntent().getLongExtra("destid", 0));
        ((TextView) findViewById(R.id.tv_content)).setText(friend != null ? friend.getNickName() : "");
        findViewById(R.id.et_first).setVisibility(View.GONE);
        findViewById(R.id.et_second).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.btn_commit)).setText("清空聊天记录");
        findViewById(R.id.pre_v_back).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_commit) {
            // Deletes every ImMessage whose uniqueness is myUserId + "_" + destid, e.g. "15_42"
            // for user 15 and friend 42.
            ImMessage.deleteAll(ImMessage.class, "uniqueness=?", App.getInstance().myUserId + "_" + getIntent().getLongExtra("destid", 0));
            showToast(getString(R.string.chat_history_clean_success));
            // The result code tells the opener the history was cleared; the back icon finishes
            // without setting it.
            setResult(1008);
        }
        finish();
    }
}
