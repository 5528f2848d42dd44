/*
 * Shows the received ImMessage's content as plain text under a title chosen from "tag". The only
 * click it registers, on the back button, closes it.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * An AA collection message ("data"); "tag" 1 is the sender's own, 2 one received.
 */
public class AAActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_im_plain;
    }

    @Override
    protected String getTitleText() {
        // Any value other than 2, including a missing tag (default 1), gives the sender's own
        // title.
        return getIntent().getIntExtra("tag", 1) == 2 ? "AA收款" : "我发起的AA收款";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // When "data" is absent the text is left empty instead of failing.
        ImMessage message = (ImMessage) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.tv_content)).setText(message != null ? message.getContent() : "");
        findViewById(R.id.pre_v_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
