/*
 * Butter Knife binding for PhoneUserDetailsActivity. It fills six view fields from a root view and
 * sends taps on the yaoqing button to the activity's onClick. Only yaoqing gets a listener;
 * pre_v_back is bound as a plain field. unbind clears the fields and the listener once and throws
 * if called again.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevel.xs.R;

public class PhoneUserDetailsActivity_ViewBinding implements Unbinder {
  private PhoneUserDetailsActivity target;

  private View yaoqingClickView;

  public PhoneUserDetailsActivity_ViewBinding(PhoneUserDetailsActivity target) {
    // Searches from the window's decor view, so the activity's content must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public PhoneUserDetailsActivity_ViewBinding(final PhoneUserDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Bound without a click method, so this binding gives the back image no listener.
    target.pre_v_back = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    // findRequiredView throws IllegalStateException if the id is missing from the root; the
    // message names the field and the method it serves.
    view = Utils.findRequiredView(source, R.id.yaoqing, "field 'yaoqing' and method 'onClick'");
    target.yaoqing = Utils.castView(view, R.id.yaoqing, "field 'yaoqing'", Button.class);
    yaoqingClickView = view;
    // The debouncing listener lets through one tap per main-thread turn, so a fast double tap on
    // yaoqing reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.weikai = Utils.findRequiredViewAsType(source, R.id.weikai, "field 'weikai'", TextView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
  }

  @Override
  public void unbind() {
    PhoneUserDetailsActivity target = this.target;
    // A null target means unbind already ran; nulling it here makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pre_v_back = null;
    target.yaoqing = null;
    target.name = null;
    target.number = null;
    target.weikai = null;
    target.head = null;

    // yaoqingClickView keeps the button after the field is nulled, so its listener can still be
    // detached here.
    yaoqingClickView.setOnClickListener(null);
    yaoqingClickView = null;
  }
}
