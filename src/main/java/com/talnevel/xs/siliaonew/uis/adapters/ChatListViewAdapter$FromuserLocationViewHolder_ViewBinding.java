/*
 * Binds a FromuserLocationViewHolder row: time, icon, name, an image and two text views, tvAddr
 * and tvBuildName. It fills six fields in the constructor and clears the same six in unbind, and
 * it keeps the unbind-once rule of the other bindings.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.uis.widgets.BubbleImageView;

public class ChatListViewAdapter$FromuserLocationViewHolder_ViewBinding implements Unbinder {
    private ChatListViewAdapter.FromuserLocationViewHolder target;

    public ChatListViewAdapter$FromuserLocationViewHolder_ViewBinding(ChatListViewAdapter.FromuserLocationViewHolder target, View source) {
        this.target = target;
        target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chatTime'", TextView.class);
        target.tbOtherUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'tbOtherUserIcon'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // Here imageMessage is a BubbleImageView, whereas BqViewHolder binds imageMessage as a
        // GifImageView. The class passed in each lookup must match the field type declared in that
        // holder.
        target.imageMessage = Utils.findRequiredViewAsType(source, R.id.image_message, "field 'imageMessage'", BubbleImageView.class);
        // tv_addr and tv_build_name are needed only in this row layout; none of the other bindings
        // looks them up.
        target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
        target.tvBuildName = Utils.findRequiredViewAsType(source, R.id.tv_build_name, "field 'tvBuildName'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ChatListViewAdapter.FromuserLocationViewHolder target = this.target;
        // Clearing target first means a later unbind sees null and throws.
        if (target != null) {
            this.target = null;
            target.chatTime = null;
            target.tbOtherUserIcon = null;
            target.name = null;
            target.imageMessage = null;
            target.tvAddr = null;
            target.tvBuildName = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
