/*
 * Connects ChatlistActivity's fields to views found under a root view and routes five of those
 * views' clicks to its onViewClicked. Every field is set in the constructor, so it must finish
 * before the activity touches them. unbind() reverses it by nulling every field on the target and
 * detaching the five click listeners. The five clickable views are kept in fields of this object
 * so that unbind can still reach them after the target's own fields are cleared.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.uis.widgets.ChatBottomViews2;
import com.talnevel.xs.siliaonew.view.CopyEditText;

/**
 * Implements Butterknife's Unbinder, so the bindings are released through unbind(), which may run
 * only once.
 */
public class ChatlistActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses null as the already-unbound marker.
   */
  private ChatlistActivity target;

  /**
   * Held only for unbind(), which removes this view's listener.
   */
  private View emojiClickView;

  private View rightClickView;

  private View preVBackClickView;

  private View messIvClickView;

  private View sendBtnClickView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public ChatlistActivity_ViewBinding(ChatlistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatlistActivity_ViewBinding(final ChatlistActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is missing under source; the
    // quoted text names the field and method for that message.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    // castView, like findRequiredViewAsType, throws IllegalStateException when the view is not of
    // the given class.
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackClickView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been released, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType finds and casts in one step; views without a click handler are only
    // assigned.
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.springView = Utils.findRequiredViewAsType(source, R.id.spring_view, "field 'springView'", SpringView.class);
    target.pulltolist = Utils.findRequiredViewAsType(source, R.id.pulltolist, "field 'pulltolist'", ListView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    // Field names need not match the ids: tbbv is the other_lv view and bqmmKeyboard is
    // chat_msg_input_box.
    target.tbbv = Utils.findRequiredViewAsType(source, R.id.other_lv, "field 'tbbv'", ChatBottomViews2.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onViewClicked'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", BQMMSendButton.class);
    sendBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mess_iv, "field 'messIv' and method 'onViewClicked'");
    target.messIv = Utils.castView(view, R.id.mess_iv, "field 'messIv'", ImageView.class);
    messIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emoji, "field 'emoji' and method 'onViewClicked'");
    target.emoji = Utils.castView(view, R.id.emoji, "field 'emoji'", ImageView.class);
    emojiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.messll = Utils.findRequiredViewAsType(source, R.id.mess_ll, "field 'messll'", LinearLayout.class);
    target.bqmmKeyboard = Utils.findRequiredViewAsType(source, R.id.chat_msg_input_box, "field 'bqmmKeyboard'", BQMMKeyboard.class);
    target.voiceIv = Utils.findRequiredViewAsType(source, R.id.voice_iv, "field 'voiceIv'", ImageView.class);
    // The mess_et view must be a CopyEditText in the layout, or the cast throws.
    target.messEt = Utils.findRequiredViewAsType(source, R.id.mess_et, "field 'messEt'", CopyEditText.class);
    target.btAudio = Utils.findRequiredViewAsType(source, R.id.bt_audio, "field 'btAudio'", Button.class);
    target.layoutTongbaoRl = Utils.findRequiredViewAsType(source, R.id.layout_tongbao_rl, "field 'layoutTongbaoRl'", RelativeLayout.class);
    target.imgdelete = Utils.findRequiredViewAsType(source, R.id.imgdelete, "field 'imgdelete'", ImageView.class);
    target.tongbaoUtils = Utils.findRequiredViewAsType(source, R.id.tongbao_utils, "field 'tongbaoUtils'", LinearLayout.class);
    target.bottomContainerLl = Utils.findRequiredViewAsType(source, R.id.bottom_container_ll, "field 'bottomContainerLl'", LinearLayout.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
  }

  /**
   * Clears in a fixed order: the target reference, then every view field on the target, then the
   * listeners.
   */
  @Override
  public void unbind() {
    ChatlistActivity target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.springView = null;
    target.pulltolist = null;
    target.loading = null;
    target.tbbv = null;
    target.edittext = null;
    target.sendBtn = null;
    target.messIv = null;
    target.emoji = null;
    target.messll = null;
    target.bqmmKeyboard = null;
    target.voiceIv = null;
    target.messEt = null;
    target.btAudio = null;
    target.layoutTongbaoRl = null;
    target.imgdelete = null;
    target.tongbaoUtils = null;
    target.bottomContainerLl = null;
    target.ok = null;

    // Removing the listeners drops their references to the target, which each anonymous listener
    // captured.
    emojiClickView.setOnClickListener(null);
    emojiClickView = null;
    rightClickView.setOnClickListener(null);
    rightClickView = null;
    preVBackClickView.setOnClickListener(null);
    preVBackClickView = null;
    messIvClickView.setOnClickListener(null);
    messIvClickView = null;
    sendBtnClickView.setOnClickListener(null);
    sendBtnClickView = null;
  }
}
