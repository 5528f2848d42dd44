/*
 * Stores eight views from the item view into a TouserbqViewHolder and nulls them again in unbind.
 * The constructor does one required, typed lookup per field, so it either sets all eight or
 * throws. unbind clears them so the holder stops referencing the item's views, and a second unbind
 * throws.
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

/**
 * Binds the views of one TouserbqViewHolder from its item view, and releases them again in unbind.
 */
public class ChatGroupRecyclerAdapter$TouserbqViewHolder_ViewBinding implements Unbinder {
  private ChatGroupRecyclerAdapter.TouserbqViewHolder target;

  public ChatGroupRecyclerAdapter$TouserbqViewHolder_ViewBinding(ChatGroupRecyclerAdapter.TouserbqViewHolder target, View source) {
    this.target = target;

    target.mychatTime = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'mychatTime'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // imageMessage must be a GifImageView. image, bound next, must be a BubbleImageView, so it
    // draws clipped to the rounded rectangle that class sets up in onDraw.
    target.imageMessage = Utils.findRequiredViewAsType(source, R.id.image_message, "field 'imageMessage'", GifImageView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image_, "field 'image'", BubbleImageView.class);
    target.imageGrop = Utils.findRequiredViewAsType(source, R.id.image_grop, "field 'imageGrop'", LinearLayout.class);
    // Like ToshaiziViewHolder, this holder needs tv_read and mysend_fail_img in its layout, and a
    // missing one stops construction.
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
    target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
    target.tbMyUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'tbMyUserIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatGroupRecyclerAdapter.TouserbqViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mychatTime = null;
    target.name = null;
    target.imageMessage = null;
    target.image = null;
    target.imageGrop = null;
    target.tvRead = null;
    target.mysendFailImg = null;
    target.tbMyUserIcon = null;
  }
}
