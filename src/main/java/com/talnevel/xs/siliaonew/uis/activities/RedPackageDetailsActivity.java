/*
 * Reads the red packet record passed in the intent and shows its words, adding the received line
 * when the packet's status is "2"; the back view closes the screen.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.entities.RedPacketHistoryEntivity;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * A red packet's record ("redPacketId" holds the RedPacketHistoryEntivity): its words and state.
 */
public class RedPackageDetailsActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_im_plain;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.red_package);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        RedPacketHistoryEntivity history = (RedPacketHistoryEntivity) getIntent().getSerializableExtra("redPacketId");
        // With no record, or a record without a packet, the text view keeps its layout text and
        // only the back view is wired.
        if (history != null && history.getRedPacket() != null) {
            // For example, content "Best wishes" with status "2" shows that text, a line break,
            // then the received string; any other status, or a null one, shows the words alone.
            RedPacketHistoryEntivity.RedPacket redPacket = history.getRedPacket();
            ((TextView) findViewById(R.id.tv_content)).setText(redPacket.getRedPacketContent()
                    + ("2".equals(redPacket.getStatus()) ? "\n" + getString(R.string.aleardy_receive_money) : ""));
        }
        findViewById(R.id.pre_v_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
