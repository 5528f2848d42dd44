/*
 * Binds the four action views of PhoneConstantActivity to its fields by ID and sends their clicks
 * to its onClick method. Each view is also kept here, so that unbind can remove its listener after
 * the activity's fields have been nulled. unbind works once and throws IllegalStateException if it
 * is called again.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevel.xs.R;

public class PhoneConstantActivity_ViewBinding implements Unbinder {
  private PhoneConstantActivity target;

  private View contactLayoutClick;
  private View linearSearchClick;
  private View linearScanClick;
  private View preVBackClick;

  /**
   * Searches from the window's decor view, so the content view has to be set before this binding
   * is created.
   */
  public PhoneConstantActivity_ViewBinding(PhoneConstantActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhoneConstantActivity_ViewBinding(final PhoneConstantActivity target, View source) {
    this.target = target;

    View view;
    // If the layout has no view with this ID, ButterKnife fails and the description string names
    // the field and method in the error.
    view = Utils.findRequiredView(source, R.id.contact_layout, "field 'contact_layout' and method 'onClick'");
    target.contact_layout = Utils.castView(view, R.id.contact_layout, "field 'contact_layout'", RelativeLayout.class);
    contactLayoutClick = view;
    // All four listeners call the same onClick, which picks its branch by the view's ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_search, "field 'linear_search' and method 'onClick'");
    target.linear_search = Utils.castView(view, R.id.linear_search, "field 'linear_search'", LinearLayout.class);
    linearSearchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_scan, "field 'linear_scan' and method 'onClick'");
    target.linear_scan = Utils.castView(view, R.id.linear_scan, "field 'linear_scan'", LinearLayout.class);
    linearScanClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
    target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    preVBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling the stored target before anything else is what makes a repeated unbind throw.
    PhoneConstantActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contact_layout = null;
    target.linear_search = null;
    target.linear_scan = null;
    target.pre_v_back = null;

    // The saved views are used here because the activity's fields were cleared just above.
    contactLayoutClick.setOnClickListener(null);
    contactLayoutClick = null;
    linearSearchClick.setOnClickListener(null);
    linearSearchClick = null;
    linearScanClick.setOnClickListener(null);
    linearScanClick = null;
    preVBackClick.setOnClickListener(null);
    preVBackClick = null;
  }
}
