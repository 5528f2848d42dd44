/*
 * Binds a FromIdViewHolder to its row view. It reads the time, icon and name views shared with the
 * other incoming-row holders, plus file icon, file name, userid, a divider view and the file
 * container. All eight fields are resolved in the constructor and nulled together in unbind.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevel.xs.R;

public class ChatListViewAdapter$FromIdViewHolder_ViewBinding implements Unbinder {
    private ChatListViewAdapter.FromIdViewHolder target;

    public ChatListViewAdapter$FromIdViewHolder_ViewBinding(ChatListViewAdapter.FromIdViewHolder target, View source) {
        this.target = target;
        target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chatTime'", TextView.class);
        // Field and id follow the incoming-row convention: tbOtherUserIcon comes from
        // tb_other_user_icon.
        target.tbOtherUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'tbOtherUserIcon'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.fileIcon = Utils.findRequiredViewAsType(source, R.id.file_icon, "field 'fileIcon'", ImageView.class);
        target.fileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'fileName'", TextView.class);
        target.userid = Utils.findRequiredViewAsType(source, R.id.userid, "field 'userid'", TextView.class);
        // Unlike the other lookups, this one takes no class, so viewline can be any View. Only its
        // presence is checked, and no cast can fail.
        target.viewline = Utils.findRequiredView(source, R.id.viewline, "field 'viewline'");
        // relativeFile must be a RelativeLayout; wrapping the file views in another layout type
        // makes this lookup throw.
        target.relativeFile = Utils.findRequiredViewAsType(source, R.id.relative_file, "field 'relativeFile'", RelativeLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ChatListViewAdapter.FromIdViewHolder target = this.target;
        // Nulling every field releases the views held by the holder; target is cleared first so a
        // repeated call throws.
        if (target != null) {
            this.target = null;
            target.chatTime = null;
            target.tbOtherUserIcon = null;
            target.name = null;
            target.fileIcon = null;
            target.fileName = null;
            target.userid = null;
            target.viewline = null;
            target.relativeFile = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
