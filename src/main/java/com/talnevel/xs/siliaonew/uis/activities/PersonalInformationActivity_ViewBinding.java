/*
 * Binds the views of the personal-information screen to fields of a PersonalInformationActivity by
 * ID, and sends clicks on eight of them to that activity's single onClick method. Each clickable
 * view is also kept in a field of this binding, so that unbind can remove its listener after the
 * activity's own fields have been cleared. unbind clears the bindings once: it nulls the stored
 * target first, so a second call throws IllegalStateException instead of touching the views again.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevel.xs.R;

public class PersonalInformationActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled as the first step of unbind; a null value means the bindings
   * are already cleared.
   */
  private PersonalInformationActivity target;

  /**
   * These hold the same view objects assigned to the target's fields, kept here because unbind
   * nulls those fields before it detaches the listeners.
   */
  private View linearNickClick;
  private View linearSexClick;
  private View linearCityClick;
  private View linearSignClick;
  private View linearHeadClick;
  private View commitClick;
  private View backImgClick;
  private View headImgClick;

  /**
   * Searches the window's decor view, so the activity's content view must already be set, or the
   * required lookups fail.
   */
  public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInformationActivity_ViewBinding(final PersonalInformationActivity target,
                                                 View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message that ButterKnife raises when no view
    // with this ID exists in the searched hierarchy.
    view = Utils.findRequiredView(source, R.id.linear_nick, "field 'linearNick' and method 'onClick'");
    target.linearNick = Utils.castView(view, R.id.linear_nick, "field 'linearNick'", LinearLayout.class);
    linearNickClick = view;
    // Every listener forwards to the same target.onClick, so that method has to tell the views
    // apart by their ID; ButterKnife's debouncing listener also drops a click that comes while an
    // earlier one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_sex, "field 'linearSex' and method 'onClick'");
    target.linearSex = Utils.castView(view, R.id.linear_sex, "field 'linearSex'", LinearLayout.class);
    linearSexClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_city, "field 'linearCity' and method 'onClick'");
    target.linearCity = Utils.castView(view, R.id.linear_city, "field 'linearCity'", LinearLayout.class);
    linearCityClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_sign, "field 'linearSign' and method 'onClick'");
    // Unlike the other rows, this ID is cast to RelativeLayout, so the layout must use that type
    // here or castView fails.
    target.linearSign = Utils.castView(view, R.id.linear_sign, "field 'linearSign'", RelativeLayout.class);
    linearSignClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_head, "field 'linearHead' and method 'onClick'");
    target.linearHead = Utils.castView(view, R.id.linear_head, "field 'linearHead'", LinearLayout.class);
    linearHeadClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These text fields get no click handling, so a single typed lookup both finds and casts each
    // one.
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick, "field 'nickName'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'title'", TextView.class);
    // The commit text, the back image and the head image are clickable as well and follow the same
    // find, cast, remember and listen steps as the rows above.
    view = Utils.findRequiredView(source, R.id.right_commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.right_commit, "field 'commit'", TextView.class);
    commitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_back, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.left_back, "field 'backImg'", ImageView.class);
    backImgClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_img, "field 'headImg' and method 'onClick'");
    target.headImg = Utils.castView(view, R.id.head_img, "field 'headImg'", ImageView.class);
    headImgClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three arrow images are only bound for display and have no listeners.
    target.sixJiantou = Utils.findRequiredViewAsType(source, R.id.six_jiantou, "field 'sixJiantou'", ImageView.class);
    target.conJiantou = Utils.findRequiredViewAsType(source, R.id.con_jiantou, "field 'conJiantou'", ImageView.class);
    target.sinJiantou = Utils.findRequiredViewAsType(source, R.id.sin_jiantou, "field 'sinJiantou'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before the field is nulled, so the clearing below still
    // reaches the activity.
    PersonalInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the target's view references lets the views be released together with the binding.
    target.linearNick = null;
    target.linearSex = null;
    target.linearCity = null;
    target.linearSign = null;
    target.linearHead = null;
    target.nickName = null;
    target.sex = null;
    target.city = null;
    target.sign = null;
    target.title = null;
    target.commit = null;
    target.backImg = null;
    target.headImg = null;
    target.sixJiantou = null;
    target.conJiantou = null;
    target.sinJiantou = null;

    // Listeners are detached through the saved click views, because the target's matching fields
    // were nulled above.
    linearNickClick.setOnClickListener(null);
    linearNickClick = null;
    linearSexClick.setOnClickListener(null);
    linearSexClick = null;
    linearCityClick.setOnClickListener(null);
    linearCityClick = null;
    linearSignClick.setOnClickListener(null);
    linearSignClick = null;
    linearHeadClick.setOnClickListener(null);
    linearHeadClick = null;
    commitClick.setOnClickListener(null);
    commitClick = null;
    backImgClick.setOnClickListener(null);
    backImgClick = null;
    headImgClick.setOnClickListener(null);
    headImgClick = null;
  }
}
