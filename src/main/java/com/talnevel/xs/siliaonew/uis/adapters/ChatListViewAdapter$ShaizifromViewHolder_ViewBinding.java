/*
 * Binds a ShaizifromViewHolder row: time, icon, name, the imgShaizi image and a LinearLayout
 * container. All five are resolved in the constructor and nulled on unbind.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevel.xs.R;

public class ChatListViewAdapter$ShaizifromViewHolder_ViewBinding implements Unbinder {
    private ChatListViewAdapter.ShaizifromViewHolder target;

    public ChatListViewAdapter$ShaizifromViewHolder_ViewBinding(ChatListViewAdapter.ShaizifromViewHolder target, View source) {
        this.target = target;
        target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chatTime'", TextView.class);
        target.tbOtherUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'tbOtherUserIcon'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // imgShaizi needs only to be an ImageView, so any ImageView subclass in the layout passes
        // this lookup.
        target.imgShaizi = Utils.findRequiredViewAsType(source, R.id.img_shaizi, "field 'imgShaizi'", ImageView.class);
        // image_grop is bound as a LinearLayout here, as in both Bq holders; changing its class in
        // this layout would break this binding.
        target.imageGrop = Utils.findRequiredViewAsType(source, R.id.image_grop, "field 'imageGrop'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ChatListViewAdapter.ShaizifromViewHolder target = this.target;
        // After the fields are cleared, target stays null, so a second unbind throws.
        if (target != null) {
            this.target = null;
            target.chatTime = null;
            target.tbOtherUserIcon = null;
            target.name = null;
            target.imgShaizi = null;
            target.imageGrop = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
