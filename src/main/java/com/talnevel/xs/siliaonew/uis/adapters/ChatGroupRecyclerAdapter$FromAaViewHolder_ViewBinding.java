/*
 * Butter Knife binding for ChatGroupRecyclerAdapter.FromAaViewHolder. The constructor finds eight
 * views in the item's root and stores them in the holder's fields, and unbind nulls them once. No
 * click listeners are set, so unbind has nothing to detach.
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
 * Binds the views of one FromAaViewHolder from its item view, and releases them again in unbind.
 */
public class ChatGroupRecyclerAdapter$FromAaViewHolder_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: it is null once unbind has run.
   */
  private ChatGroupRecyclerAdapter.FromAaViewHolder target;

  public ChatGroupRecyclerAdapter$FromAaViewHolder_ViewBinding(ChatGroupRecyclerAdapter.FromAaViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent from the item
    // layout or the view has another type; the quoted text names the field in that message.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // The field names differ from their ids here (headicon from tb_other_user_icon, beizhu from
    // txt_beizhu, imageHb from image_hb), so renaming either side means updating the holder and
    // the layout together.
    target.headicon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'headicon'", ImageView.class);
    target.chat_time = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chat_time'", TextView.class);
    target.beizhu = Utils.findRequiredViewAsType(source, R.id.txt_beizhu, "field 'beizhu'", TextView.class);
    target.relative_transfer = Utils.findRequiredViewAsType(source, R.id.relative_transfer, "field 'relative_transfer'", RelativeLayout.class);
    target.txt_money = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txt_money'", TextView.class);
    target.buttom = Utils.findRequiredViewAsType(source, R.id.buttom, "field 'buttom'", TextView.class);
    target.imageHb = Utils.findRequiredViewAsType(source, R.id.image_hb, "field 'imageHb'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatGroupRecyclerAdapter.FromAaViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.headicon = null;
    target.chat_time = null;
    target.beizhu = null;
    target.relative_transfer = null;
    target.txt_money = null;
    target.buttom = null;
    target.imageHb = null;
  }
}
