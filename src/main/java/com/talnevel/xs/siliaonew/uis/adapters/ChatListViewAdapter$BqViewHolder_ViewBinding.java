/*
 * Fills the eight view fields of a BqViewHolder from its row view and nulls them again on unbind.
 * It mirrors the BqViewHolder2 binding but adds tvRead and mysendFailImg, and it takes headicon
 * from a different id. Because of that, the two holders need different row layouts even though
 * they share several ids.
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

public class ChatListViewAdapter$BqViewHolder_ViewBinding implements Unbinder {
    private ChatListViewAdapter.BqViewHolder target;

    public ChatListViewAdapter$BqViewHolder_ViewBinding(ChatListViewAdapter.BqViewHolder target, View source) {
        this.target = target;
        target.mychatTime = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'mychatTime'", TextView.class);
        // headicon comes from tb_my_user_icon here, while BqViewHolder2 reads the same field from
        // tb_other_user_icon. A layout that lacks this id makes construction throw.
        target.headicon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'headicon'", ImageView.class);
        // R.id.name also appears in the other holders, but each lookup is scoped to this row's
        // source view, so the rows do not clash.
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
        target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
        // imageMessage must be a GifImageView in this layout and image a BubbleImageView; if the
        // layout declares any other class, the typed lookup throws instead of returning a
        // mismatched view.
        target.imageMessage = Utils.findRequiredViewAsType(source, R.id.image_message, "field 'imageMessage'", GifImageView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image_, "field 'image'", BubbleImageView.class);
        target.imageGrop = Utils.findRequiredViewAsType(source, R.id.image_grop, "field 'imageGrop'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ChatListViewAdapter.BqViewHolder target = this.target;
        if (target != null) {
            // The target is cleared before the fields, so any later unbind call sees null and
            // throws.
            this.target = null;
            target.mychatTime = null;
            target.headicon = null;
            target.name = null;
            target.tvRead = null;
            target.mysendFailImg = null;
            target.imageMessage = null;
            target.image = null;
            target.imageGrop = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
