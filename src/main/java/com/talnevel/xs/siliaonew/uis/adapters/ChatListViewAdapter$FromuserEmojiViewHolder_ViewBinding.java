/*
 * Binds a FromuserEmojiViewHolder row. It holds two message text views side by side: a
 * BQMMMessageText from the melink SDK and the app's own GifTextView. The time, icon and name views
 * are bound in the same way as in the other incoming rows.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.uis.widgets.GifTextView;

public class ChatListViewAdapter$FromuserEmojiViewHolder_ViewBinding implements Unbinder {
    private ChatListViewAdapter.FromuserEmojiViewHolder target;

    public ChatListViewAdapter$FromuserEmojiViewHolder_ViewBinding(ChatListViewAdapter.FromuserEmojiViewHolder target, View source) {
        this.target = target;
        target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chatTime'", TextView.class);
        target.tbOtherUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'tbOtherUserIcon'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // content must be exactly a BQMMMessageText (or a subclass); a plain TextView in the
        // layout would fail the typed lookup.
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", BQMMMessageText.class);
        // contentFy is a separate GifTextView, so this row layout must declare both message views
        // even when only one is shown.
        target.contentFy = Utils.findRequiredViewAsType(source, R.id.content_fy, "field 'contentFy'", GifTextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ChatListViewAdapter.FromuserEmojiViewHolder target = this.target;
        // The null check turns a second unbind into an IllegalStateException instead of a silent
        // no-op.
        if (target != null) {
            this.target = null;
            target.chatTime = null;
            target.tbOtherUserIcon = null;
            target.name = null;
            target.content = null;
            target.contentFy = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
