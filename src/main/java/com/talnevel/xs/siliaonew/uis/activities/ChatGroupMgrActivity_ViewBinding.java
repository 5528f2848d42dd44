/*
 * Connects the group management screen's views to ChatGroupMgrActivity's fields, and routes clicks
 * on eleven of them to the activity's onClick. The constructor searches the given root once for
 * each id, in declaration order. Every clickable view gets its own debouncing listener, and each
 * of those listeners forwards the clicked view to the same target.onClick, so that method must
 * tell them apart by the view it receives. The member list, the four switches, the text views and
 * the container layouts are bound as fields only. unbind nulls every field and detaches all eleven
 * listeners, and it can run only once.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevel.xs.R;

import me.panpf.switchbutton.SwitchButton;

public class ChatGroupMgrActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bound views. unbind sets this to null, which marks the binding
   * as spent.
   */
  private ChatGroupMgrActivity target;

  /**
   * This field and the ten View fields below it hold the exact views that got click listeners, so
   * unbind can detach each one.
   */
  private View preVBackView;

  private View rightView;

  private View addView;

  private View groupEwmView;

  private View txtLookUsersView;

  private View findAllChatMessageView;

  private View clearChatMessageView;

  private View exitGroupView;

  private View dismissGroupView;

  private View linearGroupNameView;

  private View linearGroupNickView;

  public ChatGroupMgrActivity_ViewBinding(ChatGroupMgrActivity target) {
    // Uses the decor view of the activity's window as the search root. The layout must already be
    // set, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public ChatGroupMgrActivity_ViewBinding(final ChatGroupMgrActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent. The quoted text only
    // names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a fast double tap
    // reaches onClick once instead of twice.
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
    // The member list is only stored here. Its adapter and layout manager are not set by this
    // binding.
    target.groupMember = Utils.findRequiredViewAsType(source, R.id.group_member, "field 'groupMember'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onClick'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_ewm, "field 'groupEwm' and method 'onClick'");
    target.groupEwm = Utils.castView(view, R.id.group_ewm, "field 'groupEwm'", ImageView.class);
    groupEwmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.groupNick = Utils.findRequiredViewAsType(source, R.id.group_nick, "field 'groupNick'", TextView.class);
    // The descriptor text uses the field name txt_look_users as written, while the
    // listener-holding field below is named txtLookUsersView.
    view = Utils.findRequiredView(source, R.id.txt_look_users, "field 'txt_look_users' and method 'onClick'");
    target.txt_look_users = Utils.castView(view, R.id.txt_look_users, "field 'txt_look_users'", TextView.class);
    txtLookUsersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The four SwitchButton views get no listener here, so their changes do not reach onClick
    // through this binding.
    target.isNotDisturb = Utils.findRequiredViewAsType(source, R.id.is_not_disturb, "field 'isNotDisturb'", SwitchButton.class);
    target.isTopChat = Utils.findRequiredViewAsType(source, R.id.is_top_chat, "field 'isTopChat'", SwitchButton.class);
    target.jinyanBt = Utils.findRequiredViewAsType(source, R.id.jinyan_bt, "field 'jinyanBt'", SwitchButton.class);
    target.viewBt = Utils.findRequiredViewAsType(source, R.id.view_bt, "field 'viewBt'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.find_all_chat_message, "field 'findAllChatMessage' and method 'onClick'");
    target.findAllChatMessage = Utils.castView(view, R.id.find_all_chat_message, "field 'findAllChatMessage'", LinearLayout.class);
    findAllChatMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_chat_message, "field 'clearChatMessage' and method 'onClick'");
    target.clearChatMessage = Utils.castView(view, R.id.clear_chat_message, "field 'clearChatMessage'", LinearLayout.class);
    clearChatMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Leaving and dismissing the group are separate Button views, each with its own listener, but
    // both reach the same onClick.
    view = Utils.findRequiredView(source, R.id.exit_group, "field 'exitGroup' and method 'onClick'");
    target.exitGroup = Utils.castView(view, R.id.exit_group, "field 'exitGroup'", Button.class);
    exitGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dismiss_group, "field 'dismissGroup' and method 'onClick'");
    target.dismissGroup = Utils.castView(view, R.id.dismiss_group, "field 'dismissGroup'", Button.class);
    dismissGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The root layout is found under the decor view like any other id and is stored without a
    // listener.
    target.activityChatGroupMgr = Utils.findRequiredViewAsType(source, R.id.activity_chat_group_mgr, "field 'activityChatGroupMgr'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.linear_group_name, "field 'linearGroupName' and method 'onClick'");
    target.linearGroupName = Utils.castView(view, R.id.linear_group_name, "field 'linearGroupName'", LinearLayout.class);
    linearGroupNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_group_nick, "field 'linearGroupNick' and method 'onClick'");
    target.linearGroupNick = Utils.castView(view, R.id.linear_group_nick, "field 'linearGroupNick'", LinearLayout.class);
    linearGroupNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.createName = Utils.findRequiredViewAsType(source, R.id.create_name, "field 'createName'", TextView.class);
    // The resource id and the field name differ here (jinyan versus jinyanlayout), and again for
    // tvjingyan versus tvjinyan. The error text reports the field name.
    target.jinyanlayout = Utils.findRequiredViewAsType(source, R.id.jinyan, "field 'jinyanlayout'", LinearLayout.class);
    target.tvjinyan = Utils.findRequiredViewAsType(source, R.id.tvjingyan, "field 'tvjinyan'", TextView.class);
    target.viewfiendlayout = Utils.findRequiredViewAsType(source, R.id.viewfiend, "field 'viewfiendlayout'", LinearLayout.class);
    target.tvviewfiend = Utils.findRequiredViewAsType(source, R.id.tvviewfiend, "field 'tvviewfiend'", TextView.class);
  }

  @Override
  public void unbind() {
    // The activity is read into a local before this.target is cleared, so the nulling below still
    // works after the guard field is reset.
    ChatGroupMgrActivity target = this.target;
    // Calling unbind twice throws here instead of failing later on the null listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields first. The listener views are handled separately below
    // because the activity's fields do not track them.
    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.groupMember = null;
    target.add = null;
    target.groupName = null;
    target.groupEwm = null;
    target.groupNick = null;
    target.txt_look_users = null;
    target.isNotDisturb = null;
    target.isTopChat = null;
    target.jinyanBt = null;
    target.viewBt = null;
    target.findAllChatMessage = null;
    target.clearChatMessage = null;
    target.exitGroup = null;
    target.dismissGroup = null;
    target.activityChatGroupMgr = null;
    target.linearGroupName = null;
    target.linearGroupNick = null;
    target.createName = null;
    target.jinyanlayout = null;
    target.tvjinyan = null;
    target.viewfiendlayout = null;
    target.tvviewfiend = null;

    // Each setOnClickListener(null) drops an anonymous listener that captured the activity. Any of
    // the eleven left attached would keep the activity reachable from its view.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    addView.setOnClickListener(null);
    addView = null;
    groupEwmView.setOnClickListener(null);
    groupEwmView = null;
    txtLookUsersView.setOnClickListener(null);
    txtLookUsersView = null;
    findAllChatMessageView.setOnClickListener(null);
    findAllChatMessageView = null;
    clearChatMessageView.setOnClickListener(null);
    clearChatMessageView = null;
    exitGroupView.setOnClickListener(null);
    exitGroupView = null;
    dismissGroupView.setOnClickListener(null);
    dismissGroupView = null;
    linearGroupNameView.setOnClickListener(null);
    linearGroupNameView = null;
    linearGroupNickView.setOnClickListener(null);
    linearGroupNickView = null;
  }
}
