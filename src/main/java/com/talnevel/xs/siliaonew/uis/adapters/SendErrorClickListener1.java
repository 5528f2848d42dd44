/*
 * Forwards a view click to the adapter's sendErrorListener, passing the row position that was
 * fixed when this listener was built.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;

class SendErrorClickListener1 implements View.OnClickListener {
    final ChatListViewAdapter adapter;
    final int position;

    SendErrorClickListener1(ChatListViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter field is read at click time, so a listener set later still gets clicks;
        // while unset, a click does nothing.
        if (this.adapter.sendErrorListener != null) {
            this.adapter.sendErrorListener.onClick(this.position);
        }
    }
}
