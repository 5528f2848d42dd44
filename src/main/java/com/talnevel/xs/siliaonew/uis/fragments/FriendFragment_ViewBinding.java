/*
 * Looks up the friend list and index bar of FriendFragment by id and assigns them to its fields,
 * then clears them on unbind.
 */
package com.talnevel.xs.siliaonew.uis.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.view.SlideView;

public class FriendFragment_ViewBinding implements Unbinder {
  private FriendFragment target;

  public FriendFragment_ViewBinding(FriendFragment target, View source) {
    this.target = target;

    target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_friend, "field 'list_friend'", RecyclerView.class);
    target.slideView = Utils.findRequiredViewAsType(source, R.id.slideview, "field 'slideView'", SlideView.class);
  }

  @Override
  public void unbind() {
    FriendFragment target = this.target;
    // A second call throws, because target was nulled by the first. Resetting the fields drops the
    // fragment's references to the destroyed views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_friend = null;
    target.slideView = null;
  }
}
