/*
 * Binds the title bar, the fourteen red images, the delete icon and the loading bar from
 * activity_chat, and takes the title from the "name" extra. initViews does nothing, so every bound
 * view keeps its layout state, and only the back button does anything when clicked.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talnevel.xs.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * The earlier chat screen, kept for its binding (title bar, the fourteen red-packet rain images,
 * the delete icon and the loading bar); the chat itself is ChatlistActivity.
 */
public class ChatActivity extends BaseSwipeBackActivity {

    /**
     * Each binding is required, so binding fails if activity_chat lacks any of these ids.
     */
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.red_0)
    ImageView red0;
    @BindView(R.id.red_1)
    ImageView red1;
    @BindView(R.id.red_2)
    ImageView red2;
    @BindView(R.id.red_3)
    ImageView red3;
    @BindView(R.id.red_4)
    ImageView red4;
    @BindView(R.id.red_5)
    ImageView red5;
    @BindView(R.id.red_6)
    ImageView red6;
    @BindView(R.id.red_7)
    ImageView red7;
    @BindView(R.id.red_8)
    ImageView red8;
    @BindView(R.id.red_9)
    ImageView red9;
    @BindView(R.id.red_10)
    ImageView red10;
    @BindView(R.id.red_11)
    ImageView red11;
    @BindView(R.id.red_12)
    ImageView red12;
    @BindView(R.id.red_13)
    ImageView red13;
    @BindView(R.id.imgdelete)
    ImageView imgDelete;
    @BindView(R.id.loading)
    ProgressBar loading;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat;
    }

    @Override
    protected String getTitleText() {
        // A missing "name" extra gives a null title.
        return getIntent().getStringExtra("name");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    /**
     * Both back and right are routed here, but only back is acted on; a click on right does
     * nothing.
     */
    @Override
    @OnClick({R.id.pre_v_back, R.id.right})
    public void onClick(View v) {
        if (v.getId() == R.id.pre_v_back) {
            finish();
        }
    }
}
