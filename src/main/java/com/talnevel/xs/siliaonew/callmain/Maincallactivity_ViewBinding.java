/*
 * Binds the call screen's views from a root view into fields of a Maincallactivity and routes
 * clicks on eight of them to its onViewClicked. The constructor looks up each view by id, casts it
 * where a field receives it, and wraps each click handler in a DebouncingOnClickListener.
 * References to the clickable views are kept here so unbind can remove their listeners. unbind
 * clears the target's eleven view fields and those listeners, and a second call throws
 * IllegalStateException.
 */
package com.talnevel.xs.siliaonew.callmain;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevel.xs.R;
import com.yuyh.library.view.image.CircleImageView;

public class Maincallactivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which also makes this the flag that detects a repeated unbind.
   */
  private Maincallactivity target;

  /**
   * Holders for the clickable views, kept so unbind can detach their listeners; layoutLine and suo
   * have no target field, so these are their only references.
   */
  private View btCancleViewHolder;
  private View tbSwitchViewHolder;
  private View btGuaduanViewHolder;
  private View tvGuaduanViewHolder;
  private View imgTabBigandsmallViewHolder;
  private View friendVideoViewHolder;
  private View layoutLineViewHolder;
  private View suoViewHolder;

  public Maincallactivity_ViewBinding(Maincallactivity target) {
    // Uses the activity window's decor view as the root, so ids are searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public Maincallactivity_ViewBinding(final Maincallactivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.bt_cancle, "field 'btCancle' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView before assigning it to the field.
    target.btCancle = Utils.castView(view, R.id.bt_cancle, "field 'btCancle'", ImageView.class);
    btCancleViewHolder = view;
    // The debouncing wrapper drops extra clicks that arrive before the first has been handled,
    // across every view that uses it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight clickable views share one handler and pass the clicked view itself.
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and typed in one step.
    target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.tvWiting = Utils.findRequiredViewAsType(source, R.id.tv_witing, "field 'tvWiting'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tb_switch, "field 'tbSwitch' and method 'onViewClicked'");
    target.tbSwitch = Utils.castView(view, R.id.tb_switch, "field 'tbSwitch'", ImageView.class);
    tbSwitchViewHolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_guaduan, "field 'btGuaduan' and method 'onViewClicked'");
    target.btGuaduan = Utils.castView(view, R.id.bt_guaduan, "field 'btGuaduan'", ImageView.class);
    btGuaduanViewHolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guaduan, "field 'tvGuaduan' and method 'onViewClicked'");
    target.tvGuaduan = Utils.castView(view, R.id.tv_guaduan, "field 'tvGuaduan'", TextView.class);
    tvGuaduanViewHolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_tab_bigandsmall, "field 'imgTabBigandsmall' and method 'onViewClicked'");
    target.imgTabBigandsmall = Utils.castView(view, R.id.img_tab_bigandsmall, "field 'imgTabBigandsmall'", ImageView.class);
    imgTabBigandsmallViewHolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'parentView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.friend_video, "field 'friendVideo' and method 'onViewClicked'");
    target.friendVideo = Utils.castView(view, R.id.friend_video, "field 'friendVideo'", GLSurfaceView.class);
    friendVideoViewHolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myVideoView = Utils.findRequiredViewAsType(source, R.id.myVideo, "field 'myVideoView'", GLSurfaceView.class);
    // layout_line is bound only for clicks; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.layout_line, "method 'onViewClicked'");
    layoutLineViewHolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like layout_line, suo only gets a click handler.
    view = Utils.findRequiredView(source, R.id.suo, "method 'onViewClicked'");
    suoViewHolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Maincallactivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer references the activity.
    this.target = null;

    // Nulling the activity's view fields drops its references to the bound views.
    target.btCancle = null;
    target.tvCancle = null;
    target.imgIcon = null;
    target.tvWiting = null;
    target.tbSwitch = null;
    target.btGuaduan = null;
    target.tvGuaduan = null;
    target.imgTabBigandsmall = null;
    target.parentView = null;
    target.friendVideo = null;
    target.myVideoView = null;

    // Removing each listener detaches the anonymous listener, which holds the activity, from its
    // view.
    btCancleViewHolder.setOnClickListener(null);
    btCancleViewHolder = null;
    tbSwitchViewHolder.setOnClickListener(null);
    tbSwitchViewHolder = null;
    btGuaduanViewHolder.setOnClickListener(null);
    btGuaduanViewHolder = null;
    tvGuaduanViewHolder.setOnClickListener(null);
    tvGuaduanViewHolder = null;
    imgTabBigandsmallViewHolder.setOnClickListener(null);
    imgTabBigandsmallViewHolder = null;
    friendVideoViewHolder.setOnClickListener(null);
    friendVideoViewHolder = null;
    layoutLineViewHolder.setOnClickListener(null);
    layoutLineViewHolder = null;
    suoViewHolder.setOnClickListener(null);
    suoViewHolder = null;
  }
}
