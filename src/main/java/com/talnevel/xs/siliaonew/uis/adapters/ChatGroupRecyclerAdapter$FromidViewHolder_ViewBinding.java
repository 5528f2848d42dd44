/*
 * Butter Knife binding for ChatGroupRecyclerAdapter.FromidViewHolder. The constructor finds eight
 * views in the item's root and stores them in the holder's fields, and unbind nulls them once. No
 * listeners are attached, so only the fields need clearing.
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
 * Binds the views of one FromidViewHolder from its item view, and releases them again in unbind.
 */
public class ChatGroupRecyclerAdapter$FromidViewHolder_ViewBinding implements Unbinder {
  private ChatGroupRecyclerAdapter.FromidViewHolder target;

  /**
   * source is the item view; every lookup searches only inside it.
   */
  public ChatGroupRecyclerAdapter$FromidViewHolder_ViewBinding(ChatGroupRecyclerAdapter.FromidViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view has another type,
    // so the item layout must contain all eight views.
    target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chatTime'", TextView.class);
    target.fileIcon = Utils.findRequiredViewAsType(source, R.id.file_icon, "field 'fileIcon'", ImageView.class);
    target.fileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'fileName'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.relativeFile = Utils.findRequiredViewAsType(source, R.id.relative_file, "field 'relativeFile'", RelativeLayout.class);
    // This is the same id that FromAaViewHolder binds as headicon.
    target.tbOtherUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'tbOtherUserIcon'", ImageView.class);
    target.userid = Utils.findRequiredViewAsType(source, R.id.userid, "field 'userid'", TextView.class);
    // findRequiredView, not the typed form, so viewline may be any View subclass.
    target.viewline = Utils.findRequiredView(source, R.id.viewline, "field 'viewline'");
  }

  @Override
  public void unbind() {
    ChatGroupRecyclerAdapter.FromidViewHolder target = this.target;
    // target is the only state; nulling it makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatTime = null;
    target.fileIcon = null;
    target.fileName = null;
    target.name = null;
    target.relativeFile = null;
    target.tbOtherUserIcon = null;
    target.userid = null;
    target.viewline = null;
  }
}
