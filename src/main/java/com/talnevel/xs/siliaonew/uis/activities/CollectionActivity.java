package com.talnevel.xs.siliaonew.uis.activities;

import android.os.Bundle;
import android.view.View;

import com.talnevel.xs.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 我的收藏, opened from the chat with the extras "tag" and "destid". No collection is kept in this
 * app, so nothing is picked and no "imessage" result comes back.
 */
public class CollectionActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_im_plain;
    }

    @Override
    protected String getTitleText() {
        return "我的收藏";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.pre_v_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
