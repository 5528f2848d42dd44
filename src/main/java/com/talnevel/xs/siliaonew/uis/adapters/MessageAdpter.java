/*
 * Declares only a click callback that receives the clicked view and row position.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;

/**
 * 会话列表
 */
public class MessageAdpter {

    public interface MessageListClickListener {
        void onMessageListClick(View view, int position);
    }
}
