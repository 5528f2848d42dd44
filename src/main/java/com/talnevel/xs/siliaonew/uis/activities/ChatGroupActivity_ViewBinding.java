/*
 * Connects ChatGroupActivity's layout views to its fields and sends clicks on the back, right and
 * tvAite views to its single onClick handler. The constructor finds every view under the given
 * root by id. It stores each view on the activity and keeps the three clickable ones privately so
 * unbind can later detach their listeners. unbind then nulls the fields and listeners and refuses
 * a second call.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevel.xs.R;

public class ChatGroupActivity_ViewBinding implements Unbinder {
  private ChatGroupActivity target;

  private View preVBackView;

  private View rightView;

  private View tvAiteView;

  /**
   * Uses the activity's decor view as the lookup root, so the views must already be in the window.
   */
  public ChatGroupActivity_ViewBinding(ChatGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatGroupActivity_ViewBinding(final ChatGroupActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the constructor throw. Fields and listeners
    // assigned before that point stay in place.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvAite is cast to Button, unlike the two ImageView click targets above. All three listeners
    // call the same onClick with the clicked view.
    view = Utils.findRequiredView(source, R.id.tv_aite, "field 'tvAite' and method 'onClick'");
    target.tvAite = Utils.castView(view, R.id.tv_aite, "field 'tvAite'", Button.class);
    tvAiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgdelete, "field 'imgDelete'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // The activity is held in a local before the field is cleared, so the following lines can
    // still reach it.
    ChatGroupActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.tvAite = null;
    target.imgDelete = null;
    target.loading = null;

    preVBackView.setOnClickListener(null);
    preVBackView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    // Clearing each listener also releases the activity that the anonymous listener captured.
    tvAiteView.setOnClickListener(null);
    tvAiteView = null;
  }
}
