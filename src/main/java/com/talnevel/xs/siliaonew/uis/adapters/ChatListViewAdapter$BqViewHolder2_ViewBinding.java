/*
 * Looks up the views of one chat row inside the row's root view and stores them on a
 * BqViewHolder2, then clears those fields on unbind. The constructor does every lookup at once, so
 * a missing id or a view of the wrong class fails as soon as the binding is built, not later when
 * a field is first used. Each binding instance may be unbound only once.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.uis.widgets.BubbleImageView;

import pl.droidsonroids.gif.GifImageView;

public class ChatListViewAdapter$BqViewHolder2_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding fills; unbind sets it to null, which marks the binding as
     * cleared.
     */
    private ChatListViewAdapter.BqViewHolder2 target;

    public ChatListViewAdapter$BqViewHolder2_ViewBinding(ChatListViewAdapter.BqViewHolder2 target, View source) {
        this.target = target;
        // Each lookup searches the subtree of source for the id and casts the view to the given
        // class. The quoted text only names the field in the exception thrown when the id is
        // absent or the view has another class.
        target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chatTime'", TextView.class);
        target.headicon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'headicon'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.imageMessage = Utils.findRequiredViewAsType(source, R.id.image_message, "field 'imageMessage'", GifImageView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image_, "field 'image'", BubbleImageView.class);
        target.imageGrop = Utils.findRequiredViewAsType(source, R.id.image_grop, "field 'imageGrop'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ChatListViewAdapter.BqViewHolder2 target = this.target;
        // A null target means unbind already ran, so a second call skips this block and throws.
        if (target != null) {
            this.target = null;
            target.chatTime = null;
            target.headicon = null;
            target.name = null;
            target.imageMessage = null;
            target.image = null;
            target.imageGrop = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
