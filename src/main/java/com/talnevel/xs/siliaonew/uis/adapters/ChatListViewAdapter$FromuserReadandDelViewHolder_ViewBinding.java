/*
 * Binds a FromuserReadandDelViewHolder row with four views: time, icon, name and a BubbleImageView
 * for the message image. It resolves them at construction and nulls them on a single allowed
 * unbind.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.uis.widgets.BubbleImageView;

public class ChatListViewAdapter$FromuserReadandDelViewHolder_ViewBinding implements Unbinder {
    private ChatListViewAdapter.FromuserReadandDelViewHolder target;

    public ChatListViewAdapter$FromuserReadandDelViewHolder_ViewBinding(ChatListViewAdapter.FromuserReadandDelViewHolder target, View source) {
        this.target = target;
        target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chatTime'", TextView.class);
        target.tbOtherUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'tbOtherUserIcon'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // The same id, image_message, is expected to be a BubbleImageView here; if this layout
        // used a GifImageView, construction would throw.
        target.imageMessage = Utils.findRequiredViewAsType(source, R.id.image_message, "field 'imageMessage'", BubbleImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ChatListViewAdapter.FromuserReadandDelViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target != null) {
            this.target = null;
            target.chatTime = null;
            target.tbOtherUserIcon = null;
            target.name = null;
            target.imageMessage = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
