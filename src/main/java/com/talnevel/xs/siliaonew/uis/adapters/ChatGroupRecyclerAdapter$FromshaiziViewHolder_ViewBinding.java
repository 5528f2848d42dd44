/*
 * Fills five fields of a FromshaiziViewHolder with views found by id in source, so the holder can
 * use them only after this constructor returns. unbind reverses this: it drops the kept target and
 * nulls the same five fields, so the holder no longer references the item's views.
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
 * Binds the views of one FromshaiziViewHolder from its item view, and releases them again in unbind.
 */
public class ChatGroupRecyclerAdapter$FromshaiziViewHolder_ViewBinding implements Unbinder {
  private ChatGroupRecyclerAdapter.FromshaiziViewHolder target;

  public ChatGroupRecyclerAdapter$FromshaiziViewHolder_ViewBinding(ChatGroupRecyclerAdapter.FromshaiziViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source or the view found is not of the
    // given class. The quoted field name goes into that error message.
    target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chatTime'", TextView.class);
    target.imageGrop = Utils.findRequiredViewAsType(source, R.id.image_grop, "field 'imageGrop'", LinearLayout.class);
    target.imgShaizi = Utils.findRequiredViewAsType(source, R.id.img_shaizi, "field 'imgShaizi'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.tbOtherUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'tbOtherUserIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatGroupRecyclerAdapter.FromshaiziViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatTime = null;
    target.imageGrop = null;
    target.imgShaizi = null;
    target.name = null;
    target.tbOtherUserIcon = null;
  }
}
