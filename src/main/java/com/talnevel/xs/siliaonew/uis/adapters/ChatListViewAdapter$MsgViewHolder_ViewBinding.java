/*
 * Binds a MsgViewHolder row: time, icon, name and a GifTextView for the message text, resolved in
 * the constructor and nulled on unbind.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.uis.widgets.GifTextView;

public class ChatListViewAdapter$MsgViewHolder_ViewBinding implements Unbinder {
    private ChatListViewAdapter.MsgViewHolder target;

    public ChatListViewAdapter$MsgViewHolder_ViewBinding(ChatListViewAdapter.MsgViewHolder target, View source) {
        this.target = target;
        target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chatTime'", TextView.class);
        target.tbOtherUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'tbOtherUserIcon'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // The content id is a GifTextView here, but FromuserEmojiViewHolder binds content as a
        // BQMMMessageText. The two rows therefore need separate layouts.
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", GifTextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ChatListViewAdapter.MsgViewHolder target = this.target;
        // Only the first unbind succeeds; a later call throws IllegalStateException.
        if (target != null) {
            this.target = null;
            target.chatTime = null;
            target.tbOtherUserIcon = null;
            target.name = null;
            target.content = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
