/*
 * Binds the seven child views of a tousershaiziViewHolder's layout into the holder and clears them
 * on unbind, which may run only once.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevel.xs.R;

public class ChatListViewAdapter$tousershaiziViewHolder_ViewBinding implements Unbinder {
  private ChatListViewAdapter.tousershaiziViewHolder target;

  public ChatListViewAdapter$tousershaiziViewHolder_ViewBinding(
      ChatListViewAdapter.tousershaiziViewHolder target, View source) {
    this.target = target;

    target.mychatTime = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'mychatTime'", TextView.class);
    target.tbMyUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'tbMyUserIcon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
    target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
    // The id image_grop and the field imageGrop both use this spelling, and the view must be a
    // LinearLayout.
    target.imageGrop = Utils.findRequiredViewAsType(source, R.id.image_grop, "field 'imageGrop'", LinearLayout.class);
    // The field imgShazi is filled from the id img_shaizi. The two spellings differ, so a rename
    // must match the resource id, not the field name.
    target.imgShazi = Utils.findRequiredViewAsType(source, R.id.img_shaizi, "field 'imgShazi'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatListViewAdapter.tousershaiziViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first makes any later unbind call fail the check above.
    this.target = null;

    target.mychatTime = null;
    target.tbMyUserIcon = null;
    target.name = null;
    target.tvRead = null;
    target.mysendFailImg = null;
    target.imageGrop = null;
    target.imgShazi = null;
  }
}
