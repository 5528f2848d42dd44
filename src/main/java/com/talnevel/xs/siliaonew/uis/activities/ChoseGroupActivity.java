package com.talnevel.xs.siliaonew.uis.activities;

import android.os.Bundle;
import android.view.View;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.uis.fragments.GroudFragment;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * The user's groups (extra "tag" 1 from the contacts list): the group list fragment, whose rows
 * open the group chat.
 */
public class ChoseGroupActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_im_list;
    }

    @Override
    protected String getTitleText() {
        return "群聊";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.pre_v_back).setOnClickListener(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new GroudFragment()).commit();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
