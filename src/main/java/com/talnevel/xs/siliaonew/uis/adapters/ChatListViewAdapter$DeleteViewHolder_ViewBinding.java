/*
 * Binds the two text views, tvWithdraw and tvAdd, of a DeleteViewHolder row and nulls them on
 * unbind. Both must exist in the row layout.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevel.xs.R;

public class ChatListViewAdapter$DeleteViewHolder_ViewBinding implements Unbinder {
    private ChatListViewAdapter.DeleteViewHolder target;

    public ChatListViewAdapter$DeleteViewHolder_ViewBinding(ChatListViewAdapter.DeleteViewHolder target, View source) {
        this.target = target;
        // tv_withdraw is the same id that CallViewHolder binds, so the two row layouts can share
        // that view definition.
        target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
        target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ChatListViewAdapter.DeleteViewHolder target = this.target;
        // Only the first unbind clears the fields; any later call throws.
        if (target != null) {
            this.target = null;
            target.tvWithdraw = null;
            target.tvAdd = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
