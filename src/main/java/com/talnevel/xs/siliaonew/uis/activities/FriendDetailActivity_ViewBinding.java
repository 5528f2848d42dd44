/*
 * Connects FriendDetailActivity's fields to views found under a root view and sends six of those
 * views' clicks to its onClick. Each clickable view is stored here as well as on the target,
 * because unbind() nulls the target's fields and still has to remove the listeners. Two views are
 * looked up by a literal integer id instead of an R.id constant, and their click-view fields carry
 * those same digits in their names. unbind() may be called once; afterwards every bound field on
 * the target is null.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevel.xs.R;

/**
 * Implements Butterknife's Unbinder; the activity releases the bindings through unbind().
 */
public class FriendDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(), which treats null as already unbound.
   */
  private FriendDetailActivity target;

  /**
   * The click-view fields are held only so unbind() can detach their listeners.
   */
  private View view2131298049ClickView;

  private View preVBackClickView;

  private View albumClickView;

  private View view2131296652ClickView;

  private View rightClickView;

  private View imgClickView;

  /**
   * Searches from the window's decor view, so the content view must already be set.
   */
  public FriendDetailActivity_ViewBinding(FriendDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FriendDetailActivity_ViewBinding(final FriendDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent; castView throws the
    // same when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightClickView = view;
    // Each clickable view gets its own DebouncingOnClickListener, all forwarding to the one
    // onClick, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img, "field 'img' and method 'onClick'");
    target.img = Utils.castView(view, R.id.img, "field 'img'", ImageView.class);
    imgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
    target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    preVBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // delete and sure are found by the literal ids shown, with the same lookup, cast and listener
    // as the R.id views.
    view = Utils.findRequiredView(source, 2131296652, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, 2131296652, "field 'delete'", Button.class);
    view2131296652ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298049, "field 'sure' and method 'onClick'");
    target.sure = Utils.castView(view, 2131298049, "field 'sure'", Button.class);
    view2131298049ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views, assigned with findRequiredViewAsType and given no listener.
    target.img_sex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'img_sex'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'tvSex'", TextView.class);
    target.tvID = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvID'", TextView.class);
    target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.album, "field 'album' and method 'onClick'");
    target.album = Utils.castView(view, R.id.album, "field 'album'", LinearLayout.class);
    albumClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // img1 to img3 are three separate ImageView fields, each required in the layout.
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    target.layoutName = Utils.findRequiredViewAsType(source, R.id.layout_name, "field 'layoutName'", LinearLayout.class);
    target.lineRegion = Utils.findRequiredViewAsType(source, R.id.line_region, "field 'lineRegion'", TextView.class);
    target.regionLayout = Utils.findRequiredViewAsType(source, R.id.region_layout, "field 'regionLayout'", LinearLayout.class);
    target.lineSign = Utils.findRequiredViewAsType(source, R.id.line_sign, "field 'lineSign'", TextView.class);
    target.signLayout = Utils.findRequiredViewAsType(source, R.id.sign_layout, "field 'signLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before nulling the field, so the clearing below still reaches
    // the activity.
    FriendDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.right = null;
    target.img = null;
    target.pre_v_back = null;
    target.delete = null;
    target.sure = null;
    target.img_sex = null;
    target.name = null;
    target.city = null;
    target.tvSex = null;
    target.tvID = null;
    target.sign = null;
    target.album = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.remark = null;
    target.layoutName = null;
    target.lineRegion = null;
    target.regionLayout = null;
    target.lineSign = null;
    target.signLayout = null;

    // Each listener is removed before its view reference is dropped.
    view2131298049ClickView.setOnClickListener(null);
    view2131298049ClickView = null;
    preVBackClickView.setOnClickListener(null);
    preVBackClickView = null;
    albumClickView.setOnClickListener(null);
    albumClickView = null;
    view2131296652ClickView.setOnClickListener(null);
    view2131296652ClickView = null;
    rightClickView.setOnClickListener(null);
    rightClickView = null;
    imgClickView.setOnClickListener(null);
    imgClickView = null;
  }
}
