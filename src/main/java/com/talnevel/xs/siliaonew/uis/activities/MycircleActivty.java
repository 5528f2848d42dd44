/*
 * Supplies the plain layout id and a title taken from the intent to BaseSwipeBackActivity, and
 * makes the back view close the screen; nothing else is read or shown.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.os.Bundle;
import android.view.View;

import com.talnevel.xs.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * A user's moments, opened with the extras "frienid", "name" and "head".
 */
public class MycircleActivty extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_im_plain;
    }

    @Override
    protected String getTitleText() {
        // A missing "name" extra gives a null title.
        return getIntent().getStringExtra("name");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The activity itself is the listener, so a tap on the back view reaches onClick, which
        // finishes without checking which view was tapped.
        findViewById(R.id.pre_v_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
