package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;

/**
 * Reports a send-error tap for one row to the adapter's sendErrorListener.
 */
class ChatListViewAdapter$SendErrorClickListener1 implements View.OnClickListener {
    final ChatListViewAdapter this$0;
    /**
     * Fixed when the listener is made, so later list changes do not update it.
     */
    final int val$position;

    ChatListViewAdapter$SendErrorClickListener1(ChatListViewAdapter adapter, int position) {
        this.this$0 = adapter;
        this.val$position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read on each click, and null makes the tap do nothing.
        if (this.this$0.sendErrorListener != null) {
            this.this$0.sendErrorListener.onClick(this.val$position);
        }
    }
}
