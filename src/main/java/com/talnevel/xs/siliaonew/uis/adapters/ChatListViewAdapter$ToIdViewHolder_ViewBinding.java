/*
 * Binds the child views of a ToIdViewHolder's item layout: the constructor finds each one by
 * resource id under source and stores it in the holder, and unbind later clears those fields and
 * the held reference. Unbind works only once, because a second call finds no target and throws.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevel.xs.R;

public class ChatListViewAdapter$ToIdViewHolder_ViewBinding implements Unbinder {
  private ChatListViewAdapter.ToIdViewHolder target;

  public ChatListViewAdapter$ToIdViewHolder_ViewBinding(ChatListViewAdapter.ToIdViewHolder target,
      View source) {
    this.target = target;

    target.mychatTime = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'mychatTime'", TextView.class);
    target.tbMyUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'tbMyUserIcon'", ImageView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
    target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
    target.fileIcon = Utils.findRequiredViewAsType(source, R.id.file_icon, "field 'fileIcon'", ImageView.class);
    target.fileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'fileName'", TextView.class);
    target.tvuserid = Utils.findRequiredViewAsType(source, R.id.userid, "field 'tvuserid'", TextView.class);
    // The typed lookups throw IllegalStateException when the id is missing or the view has another
    // class. viewline is fetched as a plain View instead, so only a missing id makes it fail.
    target.viewline = Utils.findRequiredView(source, R.id.viewline, "field 'viewline'");
    target.imageGroup = Utils.findRequiredViewAsType(source, R.id.image_group, "field 'imageGroup'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChatListViewAdapter.ToIdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that a repeated unbind hits the null check
    // above.
    this.target = null;

    target.mychatTime = null;
    target.tbMyUserIcon = null;
    target.tvRead = null;
    target.mysendFailImg = null;
    target.fileIcon = null;
    target.fileName = null;
    target.tvuserid = null;
    target.viewline = null;
    target.imageGroup = null;
  }
}
