package com.talnevel.xs.siliaonew.uis.activities;

import android.os.Bundle;
import android.view.View;

import com.talnevel.xs.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 朋友圈 (moments): the entry of the discovery page; no moments feed is kept in this app.
 */
public class CircleActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_im_plain;
    }

    @Override
    protected String getTitleText() {
        return "朋友圈";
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
