package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;

/**
 * Reports a send-error tap for one row to the adapter's sendErrorListener.
 */
class ChatListViewAdapter$SendErrorClickListener2 implements View.OnClickListener {
    final ChatListViewAdapter this$0;
    /**
     * Set once in the constructor, so it keeps the position from bind time.
     */
    final int val$position;

    ChatListViewAdapter$SendErrorClickListener2(ChatListViewAdapter adapter, int position) {
        this.this$0 = adapter;
        this.val$position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is looked up at click time, so a null listener ignores the tap.
        if (this.this$0.sendErrorListener != null) {
            this.this$0.sendErrorListener.onClick(this.val$position);
        }
    }
}
