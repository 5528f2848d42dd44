/*
 * Stores seven views from the item view into a ToshaiziViewHolder and releases them in unbind.
 * Every lookup is required and typed, so construction throws if the layout lacks any of these ids
 * or holds a view of another class under one. unbind clears the same seven fields and throws if
 * called a second time.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevel.xs.R;

/**
 * Binds the views of one ToshaiziViewHolder from its item view, and releases them again in unbind.
 */
public class ChatGroupRecyclerAdapter$ToshaiziViewHolder_ViewBinding implements Unbinder {
  private ChatGroupRecyclerAdapter.ToshaiziViewHolder target;

  public ChatGroupRecyclerAdapter$ToshaiziViewHolder_ViewBinding(ChatGroupRecyclerAdapter.ToshaiziViewHolder target, View source) {
    this.target = target;

    target.imageGrop = Utils.findRequiredViewAsType(source, R.id.image_grop, "field 'imageGrop'", LinearLayout.class);
    target.imgShaizi = Utils.findRequiredViewAsType(source, R.id.img_shaizi, "field 'imgShaizi'", ImageView.class);
    // This holder reads mychat_time and tb_my_user_icon, where FromshaiziViewHolder's binding
    // reads chat_time and tb_other_user_icon. Its layout must hold the ids named here.
    target.mychatTime = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'mychatTime'", TextView.class);
    target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.tbMyUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'tbMyUserIcon'", ImageView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatGroupRecyclerAdapter.ToshaiziViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later unbind fail at the check above.
    this.target = null;

    target.imageGrop = null;
    target.imgShaizi = null;
    target.mychatTime = null;
    target.mysendFailImg = null;
    target.name = null;
    target.tbMyUserIcon = null;
    target.tvRead = null;
  }
}
