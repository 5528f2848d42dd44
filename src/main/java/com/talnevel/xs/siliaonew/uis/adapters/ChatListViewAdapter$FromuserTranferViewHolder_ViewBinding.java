/*
 * Binds a FromuserTranferViewHolder row. Besides the shared time, icon and name views, it reads
 * the image, the note text (txtBeizhu), the amount text (txtMoney), the bottom label (buttom) and
 * their RelativeLayout container. The constructor fills all eight fields, and unbind releases them
 * once.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevel.xs.R;

public class ChatListViewAdapter$FromuserTranferViewHolder_ViewBinding implements Unbinder {
    private ChatListViewAdapter.FromuserTranferViewHolder target;

    public ChatListViewAdapter$FromuserTranferViewHolder_ViewBinding(ChatListViewAdapter.FromuserTranferViewHolder target, View source) {
        this.target = target;
        target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chatTime'", TextView.class);
        target.tbOtherUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'tbOtherUserIcon'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // image_hb is also bound by PromtViewHolder; both row layouts must declare it as an
        // ImageView.
        target.imageHb = Utils.findRequiredViewAsType(source, R.id.image_hb, "field 'imageHb'", ImageView.class);
        target.txtBeizhu = Utils.findRequiredViewAsType(source, R.id.txt_beizhu, "field 'txtBeizhu'", TextView.class);
        target.txtMoney = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txtMoney'", TextView.class);
        // buttom is bound as a TextView with the id spelled buttom, so the field and the layout id
        // must keep that exact spelling.
        target.buttom = Utils.findRequiredViewAsType(source, R.id.buttom, "field 'buttom'", TextView.class);
        // relativeTransfer must be a RelativeLayout; another container type makes the lookup
        // throw.
        target.relativeTransfer = Utils.findRequiredViewAsType(source, R.id.relative_transfer, "field 'relativeTransfer'", RelativeLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ChatListViewAdapter.FromuserTranferViewHolder target = this.target;
        // Nulls all eight fields after clearing target, so a repeated call throws.
        if (target != null) {
            this.target = null;
            target.chatTime = null;
            target.tbOtherUserIcon = null;
            target.name = null;
            target.imageHb = null;
            target.txtBeizhu = null;
            target.txtMoney = null;
            target.buttom = null;
            target.relativeTransfer = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
