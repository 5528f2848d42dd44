/*
 * Binds a PromtViewHolder row, which has no time, icon or name views, only the image_hb image and
 * the txt_red_name text, and releases them on unbind.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevel.xs.R;

public class ChatListViewAdapter$PromtViewHolder_ViewBinding implements Unbinder {
    private ChatListViewAdapter.PromtViewHolder target;

    public ChatListViewAdapter$PromtViewHolder_ViewBinding(ChatListViewAdapter.PromtViewHolder target, View source) {
        this.target = target;
        target.imageHb = Utils.findRequiredViewAsType(source, R.id.image_hb, "field 'imageHb'", ImageView.class);
        // If txt_red_name is missing or is not a TextView, the holder cannot be built.
        target.txtRedName = Utils.findRequiredViewAsType(source, R.id.txt_red_name, "field 'txtRedName'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ChatListViewAdapter.PromtViewHolder target = this.target;
        // The null check makes a repeated unbind throw instead of passing silently.
        if (target != null) {
            this.target = null;
            target.imageHb = null;
            target.txtRedName = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
