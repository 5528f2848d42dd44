/*
 * Passes a view click on to the adapter's sendErrorListener, along with the position this listener
 * was made for.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;

class SendErrorClickListener3 implements View.OnClickListener {
    final ChatListViewAdapter adapter;
    final int position;

    SendErrorClickListener3(ChatListViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is looked up on every click, so one set later is still reached; a null
        // listener makes the click a no-op.
        if (this.adapter.sendErrorListener != null) {
            this.adapter.sendErrorListener.onClick(this.position);
        }
    }
}
