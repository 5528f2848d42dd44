/*
 * Fills six fields of a FromusrbqViewHolder with views found by id in source, and nulls them again
 * in unbind. Construction either sets all six fields or throws at the first lookup that fails.
 * unbind works once per binding because it clears target before the fields.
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
 * Binds the views of one FromusrbqViewHolder from its item view, and releases them again in unbind.
 */
public class ChatGroupRecyclerAdapter$FromusrbqViewHolder_ViewBinding implements Unbinder {
  private ChatGroupRecyclerAdapter.FromusrbqViewHolder target;

  public ChatGroupRecyclerAdapter$FromusrbqViewHolder_ViewBinding(ChatGroupRecyclerAdapter.FromusrbqViewHolder target, View source) {
    this.target = target;

    target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chatTime'", TextView.class);
    // image must be a BubbleImageView and imageMessage a GifImageView. A plain ImageView under
    // either id fails the lookup with an exception that names the field.
    target.image = Utils.findRequiredViewAsType(source, R.id.image_, "field 'image'", BubbleImageView.class);
    target.imageGrop = Utils.findRequiredViewAsType(source, R.id.image_grop, "field 'imageGrop'", LinearLayout.class);
    target.imageMessage = Utils.findRequiredViewAsType(source, R.id.image_message, "field 'imageMessage'", GifImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.tbOtherUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'tbOtherUserIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatGroupRecyclerAdapter.FromusrbqViewHolder target = this.target;
    // A second unbind finds target already null and throws here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatTime = null;
    target.image = null;
    target.imageGrop = null;
    target.imageMessage = null;
    target.name = null;
    target.tbOtherUserIcon = null;
  }
}
