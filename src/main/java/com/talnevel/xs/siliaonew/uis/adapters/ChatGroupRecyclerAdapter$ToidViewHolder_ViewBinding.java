/*
 * Fills nine fields of a ToidViewHolder from the item view and clears every one of them in unbind.
 * The constructor must finish before the holder reads its fields, and unbind may be called once
 * per binding. Most lookups also check the view's class, which ties each field's type to the
 * layout.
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
 * Binds the views of one ToidViewHolder from its item view, and releases them again in unbind.
 */
public class ChatGroupRecyclerAdapter$ToidViewHolder_ViewBinding implements Unbinder {
  private ChatGroupRecyclerAdapter.ToidViewHolder target;

  public ChatGroupRecyclerAdapter$ToidViewHolder_ViewBinding(ChatGroupRecyclerAdapter.ToidViewHolder target, View source) {
    this.target = target;

    target.userid = Utils.findRequiredViewAsType(source, R.id.userid, "field 'userid'", TextView.class);
    target.fileIcon = Utils.findRequiredViewAsType(source, R.id.file_icon, "field 'fileIcon'", ImageView.class);
    target.fileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'fileName'", TextView.class);
    // viewline is looked up without a class, so a view of any type under this id is accepted. Only
    // a missing id throws.
    target.viewline = Utils.findRequiredView(source, R.id.viewline, "field 'viewline'");
    target.mychatTime = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'mychatTime'", TextView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
    target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
    target.tbMyUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'tbMyUserIcon'", ImageView.class);
    // imageGroup must be a RelativeLayout under the id image_group. The other holders read a
    // LinearLayout under image_grop, which is a different id.
    target.imageGroup = Utils.findRequiredViewAsType(source, R.id.image_group, "field 'imageGroup'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChatGroupRecyclerAdapter.ToidViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind hits the null check above.
    this.target = null;

    target.userid = null;
    target.fileIcon = null;
    target.fileName = null;
    target.viewline = null;
    target.mychatTime = null;
    target.tvRead = null;
    target.mysendFailImg = null;
    target.tbMyUserIcon = null;
    target.imageGroup = null;
  }
}
