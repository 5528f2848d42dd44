package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;

/**
 * Reports a send-error tap for one row to the adapter's sendErrorListener.
 */
class ChatListViewAdapter$SendErrorClickListener3 implements View.OnClickListener {
    final ChatListViewAdapter this$0;
    /**
     * Captured at construction, so it does not follow later list changes.
     */
    final int val$position;

    ChatListViewAdapter$SendErrorClickListener3(ChatListViewAdapter adapter, int position) {
        this.this$0 = adapter;
        this.val$position = position;
    }

    @Override
    public void onClick(View v) {
        // Checked on every click, so a listener set after binding still fires.
        if (this.this$0.sendErrorListener != null) {
            this.this$0.sendErrorListener.onClick(this.val$position);
        }
    }
}
