/*
 * Binds the child views of a TouserEmojiViewHolder's layout into its fields and clears them again
 * on unbind, which may be called only once.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.talnevel.xs.R;

public class ChatListViewAdapter$TouserEmojiViewHolder_ViewBinding implements Unbinder {
  private ChatListViewAdapter.TouserEmojiViewHolder target;

  public ChatListViewAdapter$TouserEmojiViewHolder_ViewBinding(
      ChatListViewAdapter.TouserEmojiViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if source lacks the id or the view
    // is not of the given class. A layout missing any of these six views therefore fails at
    // binding time rather than later in the adapter.
    target.mychatTime = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'mychatTime'", TextView.class);
    target.tbMyUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'tbMyUserIcon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
    target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
    // mycontent must be a BQMMMessageText from the imported widget package, not a plain TextView.
    target.mycontent = Utils.findRequiredViewAsType(source, R.id.mycontent, "field 'mycontent'", BQMMMessageText.class);
  }

  @Override
  public void unbind() {
    ChatListViewAdapter.TouserEmojiViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mychatTime = null;
    target.tbMyUserIcon = null;
    target.name = null;
    target.tvRead = null;
    target.mysendFailImg = null;
    target.mycontent = null;
  }
}
