/*
 * Puts the fragment's RecyclerView into groupList from the given root view and clears it again in
 * unbind, which throws if called twice.
 */
package com.talnevel.xs.siliaonew.uis.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevel.xs.R;

public class GroudFragment_ViewBinding implements Unbinder {
  private GroudFragment target;

  public GroudFragment_ViewBinding(GroudFragment target, View source) {
    this.target = target;

    // Throws if group_list is missing or is not a RecyclerView.
    target.groupList = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'groupList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroudFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupList = null;
  }
}
