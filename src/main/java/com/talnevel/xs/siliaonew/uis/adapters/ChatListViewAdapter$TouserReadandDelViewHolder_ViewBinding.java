/*
 * Binds the seven child views of a TouserReadandDelViewHolder's layout, among them a
 * BubbleImageView, into the holder. It nulls them again on unbind, which throws if called a second
 * time.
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

public class ChatListViewAdapter$TouserReadandDelViewHolder_ViewBinding implements Unbinder {
  private ChatListViewAdapter.TouserReadandDelViewHolder target;

  public ChatListViewAdapter$TouserReadandDelViewHolder_ViewBinding(
      ChatListViewAdapter.TouserReadandDelViewHolder target, View source) {
    this.target = target;

    target.mychatTime = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'mychatTime'", TextView.class);
    target.tbMyUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'tbMyUserIcon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
    target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
    target.imageMessage = Utils.findRequiredViewAsType(source, R.id.image_message, "field 'imageMessage'", BubbleImageView.class);
    // In this holder image_group is looked up as a LinearLayout, whereas the ToId and location
    // holders expect a RelativeLayout under the same id. Each holder therefore needs its own
    // layout, and a mismatch throws IllegalStateException.
    target.imageGroup = Utils.findRequiredViewAsType(source, R.id.image_group, "field 'imageGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChatListViewAdapter.TouserReadandDelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields stops the holder from referencing the inflated layout once it is
    // unbound.
    target.mychatTime = null;
    target.tbMyUserIcon = null;
    target.name = null;
    target.tvRead = null;
    target.mysendFailImg = null;
    target.imageMessage = null;
    target.imageGroup = null;
  }
}
