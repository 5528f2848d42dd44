/*
 * Base holder for rows whose type-specific body comes from a ViewStub with id R.id.view. The
 * constructor stores the view type and lets the subclass inflate that stub through initSubView. It
 * then looks up the shared head icon, name, time, background and divider views, so subclasses
 * supply only the body.
 */
package com.talnevel.xs.siliaonew.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnevel.xs.R;
import com.yuyh.library.view.image.CircleImageView;

public abstract class ColactionBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Type codes 1 to 6 used as the viewType argument.
     */
    public static int TYPE_TEXT = 1;
    public static int TYPE_IMG = 2;
    public static int TYPE_VOICE = 3;
    public static int TYPE_VIDEO = 4;
    public static int TYPE_EMOJI = 5;
    public static int TYPE_URL = 6;

    public int viewType;//类型
    public View dividerview;//分割线
    public LinearLayout backlayout;//背景

    public CircleImageView headIcon;//头像
    public TextView fromName;//好友名称

    public TextView tvTime;//最下面的时间布局

    /**
     * Runs inside the constructor, before subclass field initializers and before backlayout,
     * headIcon, tvTime, fromName and dividerview are set. Implementations must not read those
     * fields. Subclass fields must be declared without initializers, or the values written here
     * would be overwritten.
     */
    public abstract void initSubView(int viewType, ViewStub viewStub);

    public ColactionBaseViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        // The stub is null when the layout has no R.id.view; the ColatImg, ColatText, ColatVideo
        // and ColatVoice holders throw IllegalArgumentException in that case.
        initSubView(viewType, (ViewStub) itemView.findViewById(R.id.view));
        backlayout = (LinearLayout) itemView.findViewById(R.id.backlayout);
        headIcon = (CircleImageView) itemView.findViewById(R.id.img_head);
        tvTime = (TextView)itemView.findViewById(R.id.tv_time);
        fromName = (TextView) itemView.findViewById(R.id.tv_fromname);
        dividerview = (View) itemView.findViewById(R.id.divider_view);
    }
}
