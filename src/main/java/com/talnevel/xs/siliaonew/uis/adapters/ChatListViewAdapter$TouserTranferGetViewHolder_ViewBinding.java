/*
 * Binds the nine child views of a TouserTranferGetViewHolder's layout into the holder and clears
 * them on unbind. Unlike the other holders here it binds no tv_read view, so its layout need not
 * contain one.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevel.xs.R;

public class ChatListViewAdapter$TouserTranferGetViewHolder_ViewBinding implements Unbinder {
  private ChatListViewAdapter.TouserTranferGetViewHolder target;

  public ChatListViewAdapter$TouserTranferGetViewHolder_ViewBinding(
      ChatListViewAdapter.TouserTranferGetViewHolder target, View source) {
    this.target = target;

    // Each call finds the id under source and casts the view to the given class. A missing id or
    // wrong class throws IllegalStateException with a message naming the field, so layout mistakes
    // surface when the holder is bound.
    target.mychatTime = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'mychatTime'", TextView.class);
    target.tbMyUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'tbMyUserIcon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
    target.imageHb = Utils.findRequiredViewAsType(source, R.id.image_hb, "field 'imageHb'", ImageView.class);
    target.txtBeizhu = Utils.findRequiredViewAsType(source, R.id.txt_beizhu, "field 'txtBeizhu'", TextView.class);
    target.txtMoney = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txtMoney'", TextView.class);
    target.buttom = Utils.findRequiredViewAsType(source, R.id.buttom, "field 'buttom'", TextView.class);
    target.relativeTransfer = Utils.findRequiredViewAsType(source, R.id.relative_transfer, "field 'relativeTransfer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChatListViewAdapter.TouserTranferGetViewHolder target = this.target;
    // A null target means unbind already ran; the exception stops a second clearing pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nine assignments mirror the constructor's nine lookups, so a field added to one must
    // be added to the other.
    target.mychatTime = null;
    target.tbMyUserIcon = null;
    target.name = null;
    target.mysendFailImg = null;
    target.imageHb = null;
    target.txtBeizhu = null;
    target.txtMoney = null;
    target.buttom = null;
    target.relativeTransfer = null;
  }
}
