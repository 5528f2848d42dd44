/*
 * Shows a group's name from the "groupSeri" extra and forwards all of its extras to
 * ChatGroupActivity when the name is tapped; every click, back included, finishes this screen.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.entities.ImGroupEntivity;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * A scanned group ("groupSeri", "groupid"): shows its name; a tap on it opens the group chat with
 * the same extras.
 */
public class GroupDetailsActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_im_plain;
    }

    @Override
    protected String getTitleText() {
        return "群聊信息";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImGroupEntivity group = (ImGroupEntivity) getIntent().getSerializableExtra("groupSeri");
        TextView content = findViewById(R.id.tv_content);
        // A missing group leaves only the 进入群聊 (enter group chat) line.
        content.setText((group != null ? group.getName() : "") + "\n\n进入群聊");
        content.setOnClickListener(this);
        findViewById(R.id.pre_v_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_content) {
            // The full extras bundle is passed on, so ChatGroupActivity gets both "groupSeri" and
            // "groupid".
            startActivity(ChatGroupActivity.class, getIntent().getExtras());
        }
        finish();
    }
}
