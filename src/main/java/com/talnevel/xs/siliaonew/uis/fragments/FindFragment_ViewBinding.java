package com.talnevel.xs.siliaonew.uis.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevel.xs.R;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  private View circleLayoutView;
  private View yaoyiyaoView;
  private View nearbyView;
  private View scanView;
  private View http1View;
  private View http2View;
  private View http3View;
  private View http4View;
  private View http5View;
  private View http6View;
  private View httpLayoutView;

  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.circle_layout, "field 'circleLayout' and method 'onClick'");
    target.circleLayout = Utils.castView(view, R.id.circle_layout, "field 'circleLayout'", RelativeLayout.class);
    circleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yaoyiyao_layout, "field 'yaoyiyao' and method 'onClick'");
    target.yaoyiyao = Utils.castView(view, R.id.yaoyiyao_layout, "field 'yaoyiyao'", LinearLayout.class);
    yaoyiyaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nearby_layout, "field 'nearby' and method 'onClick'");
    target.nearby = Utils.castView(view, R.id.nearby_layout, "field 'nearby'", LinearLayout.class);
    nearbyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_layout, "field 'scan' and method 'onClick'");
    target.scan = Utils.castView(view, R.id.scan_layout, "field 'scan'", LinearLayout.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.http_layout1, "field 'http_layout1' and method 'onClick'");
    target.http_layout1 = Utils.castView(view, R.id.http_layout1, "field 'http_layout1'", LinearLayout.class);
    http1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.http_layout2, "field 'http_layout2' and method 'onClick'");
    target.http_layout2 = Utils.castView(view, R.id.http_layout2, "field 'http_layout2'", LinearLayout.class);
    http2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.http_layout3, "field 'http_layout3' and method 'onClick'");
    target.http_layout3 = Utils.castView(view, R.id.http_layout3, "field 'http_layout3'", LinearLayout.class);
    http3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.find_num = Utils.findRequiredViewAsType(source, R.id.find_num, "field 'find_num'", TextView.class);
    target.find_news = Utils.findRequiredViewAsType(source, R.id.find_news, "field 'find_news'", TextView.class);
    target.imgFriend = Utils.findRequiredViewAsType(source, R.id.img_friend, "field 'imgFriend'", ImageView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.http_layout4, "field 'http_layout4' and method 'onClick'");
    target.http_layout4 = Utils.castView(view, R.id.http_layout4, "field 'http_layout4'", LinearLayout.class);
    http4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.http_layout5, "field 'http_layout5' and method 'onClick'");
    target.http_layout5 = Utils.castView(view, R.id.http_layout5, "field 'http_layout5'", LinearLayout.class);
    http5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.http_layout6, "field 'http_layout6' and method 'onClick'");
    target.http_layout6 = Utils.castView(view, R.id.http_layout6, "field 'http_layout6'", LinearLayout.class);
    http6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img4 = Utils.findRequiredViewAsType(source, R.id.img4, "field 'img4'", ImageView.class);
    target.img5 = Utils.findRequiredViewAsType(source, R.id.img5, "field 'img5'", ImageView.class);
    target.img6 = Utils.findRequiredViewAsType(source, R.id.img6, "field 'img6'", ImageView.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'text4'", TextView.class);
    target.text5 = Utils.findRequiredViewAsType(source, R.id.text5, "field 'text5'", TextView.class);
    target.text6 = Utils.findRequiredViewAsType(source, R.id.text6, "field 'text6'", TextView.class);
    view = Utils.findRequiredView(source, R.id.http_layout, "method 'onClick'");
    httpLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleLayout = null;
    target.yaoyiyao = null;
    target.nearby = null;
    target.scan = null;
    target.http_layout1 = null;
    target.http_layout2 = null;
    target.http_layout3 = null;
    target.find_num = null;
    target.find_news = null;
    target.imgFriend = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.http_layout4 = null;
    target.http_layout5 = null;
    target.http_layout6 = null;
    target.img4 = null;
    target.img5 = null;
    target.img6 = null;
    target.text4 = null;
    target.text5 = null;
    target.text6 = null;

    circleLayoutView.setOnClickListener(null);
    circleLayoutView = null;
    yaoyiyaoView.setOnClickListener(null);
    yaoyiyaoView = null;
    nearbyView.setOnClickListener(null);
    nearbyView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    http1View.setOnClickListener(null);
    http1View = null;
    http2View.setOnClickListener(null);
    http2View = null;
    http3View.setOnClickListener(null);
    http3View = null;
    http4View.setOnClickListener(null);
    http4View = null;
    http5View.setOnClickListener(null);
    http5View = null;
    http6View.setOnClickListener(null);
    http6View = null;
    httpLayoutView.setOnClickListener(null);
    httpLayoutView = null;
  }
}
