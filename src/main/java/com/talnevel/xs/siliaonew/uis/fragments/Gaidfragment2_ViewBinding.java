/*
 * Binds Gaidfragment2's two images to its fields by id and clears them on unbind.
 */
package com.talnevel.xs.siliaonew.uis.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnevel.xs.R;

public class Gaidfragment2_ViewBinding implements Unbinder {
  private Gaidfragment2 target;

  public Gaidfragment2_ViewBinding(Gaidfragment2 target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the layout lacks the id or the view is not an ImageView.
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
  }

  @Override
  public void unbind() {
    Gaidfragment2 target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img1 = null;
    target.img2 = null;
  }
}
