/*
 * Stores nine views from the item view into a ToAaViewHolder and sets them back to null in unbind.
 * Each lookup in the constructor is required and typed, so a holder built without an exception has
 * all nine fields set. unbind nulls the same nine fields and refuses a second call.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevel.xs.R;

/**
 * Binds the views of one ToAaViewHolder from its item view, and releases them again in unbind.
 */
public class ChatGroupRecyclerAdapter$ToAaViewHolder_ViewBinding implements Unbinder {
  private ChatGroupRecyclerAdapter.ToAaViewHolder target;

  public ChatGroupRecyclerAdapter$ToAaViewHolder_ViewBinding(ChatGroupRecyclerAdapter.ToAaViewHolder target, View source) {
    this.target = target;

    target.imageHb = Utils.findRequiredViewAsType(source, R.id.image_hb, "field 'imageHb'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // Field names here do not match the ids: headicon reads tb_my_user_icon and chat_time reads
    // mychat_time. Renaming a layout id means editing this line, which a search by field name will
    // not find.
    target.headicon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'headicon'", ImageView.class);
    target.chat_time = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'chat_time'", TextView.class);
    target.beizhu = Utils.findRequiredViewAsType(source, R.id.txt_beizhu, "field 'beizhu'", TextView.class);
    target.relative_transfer = Utils.findRequiredViewAsType(source, R.id.relative_transfer, "field 'relative_transfer'", RelativeLayout.class);
    target.txt_money = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txt_money'", TextView.class);
    target.buttom = Utils.findRequiredViewAsType(source, R.id.buttom, "field 'buttom'", TextView.class);
    target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatGroupRecyclerAdapter.ToAaViewHolder target = this.target;
    // The guard makes a repeated unbind fail loudly rather than clear the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageHb = null;
    target.name = null;
    target.headicon = null;
    target.chat_time = null;
    target.beizhu = null;
    target.relative_transfer = null;
    target.txt_money = null;
    target.buttom = null;
    target.mysendFailImg = null;
  }
}
