/*
 * Turns a click on a view into a sendErrorListener call on the adapter, carrying the position
 * given at construction.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;

class SendErrorClickListener2 implements View.OnClickListener {
    final ChatListViewAdapter adapter;
    final int position;

    SendErrorClickListener2(ChatListViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Checked on each click rather than at construction; with no listener on the adapter, the
        // click is ignored.
        if (this.adapter.sendErrorListener != null) {
            this.adapter.sendErrorListener.onClick(this.position);
        }
    }
}
