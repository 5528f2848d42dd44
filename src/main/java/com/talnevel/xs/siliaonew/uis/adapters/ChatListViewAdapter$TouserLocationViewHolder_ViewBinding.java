/*
 * Binds the nine child views of a TouserLocationViewHolder's layout into the holder and clears
 * them on unbind. These include a BubbleImageView and the address and build-name texts. The
 * constructor must run against a view containing every id below, and unbind may be called once.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.uis.widgets.BubbleImageView;

public class ChatListViewAdapter$TouserLocationViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only for unbind; it is null after unbinding, which is the state the guard in unbind
   * tests.
   */
  private ChatListViewAdapter.TouserLocationViewHolder target;

  public ChatListViewAdapter$TouserLocationViewHolder_ViewBinding(
      ChatListViewAdapter.TouserLocationViewHolder target, View source) {
    this.target = target;

    target.mychatTime = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'mychatTime'", TextView.class);
    target.tbMyUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'tbMyUserIcon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
    target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
    target.imageMessage = Utils.findRequiredViewAsType(source, R.id.image_message, "field 'imageMessage'", BubbleImageView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    // Here image_group must be a RelativeLayout; a layout that declares it as another class makes
    // this lookup throw IllegalStateException.
    target.imageGroup = Utils.findRequiredViewAsType(source, R.id.image_group, "field 'imageGroup'", RelativeLayout.class);
    target.tvBuildName = Utils.findRequiredViewAsType(source, R.id.tv_build_name, "field 'tvBuildName'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled before the holder's views are cleared.
    ChatListViewAdapter.TouserLocationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mychatTime = null;
    target.tbMyUserIcon = null;
    target.name = null;
    target.tvRead = null;
    target.mysendFailImg = null;
    target.imageMessage = null;
    target.tvAddr = null;
    target.imageGroup = null;
    target.tvBuildName = null;
  }
}
