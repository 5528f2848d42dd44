/*
 * Binds the single withdraw text view of a CallViewHolder row and releases it on unbind.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevel.xs.R;

public class ChatListViewAdapter$CallViewHolder_ViewBinding implements Unbinder {
    private ChatListViewAdapter.CallViewHolder target;

    public ChatListViewAdapter$CallViewHolder_ViewBinding(ChatListViewAdapter.CallViewHolder target, View source) {
        this.target = target;
        // If the row layout has no tv_withdraw, or that view is not a TextView, this throws and
        // the holder is never bound.
        target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ChatListViewAdapter.CallViewHolder target = this.target;
        // A second unbind finds target null and throws IllegalStateException.
        if (target != null) {
            this.target = null;
            target.tvWithdraw = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
