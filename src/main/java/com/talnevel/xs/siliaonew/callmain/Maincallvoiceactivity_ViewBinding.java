/*
 * Binds Maincallvoiceactivity's views by id into its fields and routes clicks on the cancel
 * button, the tb_layout button and the suo view to the activity's onViewClicked. The one-argument
 * constructor searches the window's decor view, and the two-argument one searches any given root.
 * unbind clears those fields and listeners and may run only once; a second call throws
 * IllegalStateException.
 */
package com.talnevel.xs.siliaonew.callmain;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.skyfishjy.library.RippleBackground;
import com.talnevel.xs.R;
import com.yuyh.library.view.image.CircleImageView;

public class Maincallvoiceactivity_ViewBinding implements Unbinder {
  private Maincallvoiceactivity target;

  private View btCancleClickView;

  private View suoClickView;

  private View tbLayoutClickView;

  public Maincallvoiceactivity_ViewBinding(Maincallvoiceactivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Maincallvoiceactivity_ViewBinding(final Maincallvoiceactivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so a layout that drops any of these ids fails at bind time.
    target.background = Utils.findRequiredViewAsType(source, R.id.content, "field 'background'", RippleBackground.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.imgFriendIcon = Utils.findRequiredViewAsType(source, R.id.img_friend_icon, "field 'imgFriendIcon'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_cancle, "field 'btCancle' and method 'onViewClicked'");
    target.btCancle = Utils.castView(view, R.id.bt_cancle, "field 'btCancle'", ImageView.class);
    btCancleClickView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before the main thread
    // re-enables it, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    // The tb_layout view is cast to Button, so a layout with another view type under that id
    // throws during binding.
    view = Utils.findRequiredView(source, R.id.tb_layout, "field 'tbButton' and method 'onViewClicked'");
    target.tbButton = Utils.castView(view, R.id.tb_layout, "field 'tbButton'", Button.class);
    tbLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFriendname = Utils.findRequiredViewAsType(source, R.id.tv_friendname, "field 'tvFriendname'", TextView.class);
    target.tvWiting = Utils.findRequiredViewAsType(source, R.id.tv_witing, "field 'tvWiting'", TextView.class);
    // suo is bound only for its click: the activity has no field for it, so only the view is kept,
    // for listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.suo, "method 'onViewClicked'");
    suoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Maincallvoiceactivity target = this.target;
    // Nulling target first makes any later unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.imgIcon = null;
    target.imgFriendIcon = null;
    target.btCancle = null;
    target.tvTimer = null;
    target.tvCancle = null;
    target.tbButton = null;
    target.tvFriendname = null;
    target.tvWiting = null;

    // Removing the listeners stops the views from holding callbacks into the activity after
    // unbind.
    btCancleClickView.setOnClickListener(null);
    btCancleClickView = null;
    suoClickView.setOnClickListener(null);
    suoClickView = null;
    tbLayoutClickView.setOnClickListener(null);
    tbLayoutClickView = null;
  }
}
