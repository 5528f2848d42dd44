/*
 * A screen with the plain layout and a fixed title; the back view is its only action, and it
 * finishes the screen.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.os.Bundle;
import android.view.View;

import com.talnevel.xs.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 摇一摇 (shake): the entry of the discovery page.
 */
public class ShakeActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_im_plain;
    }

    @Override
    protected String getTitleText() {
        return "摇一摇";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // onClick does not check the view, so any view given this listener closes the screen.
        findViewById(R.id.pre_v_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
