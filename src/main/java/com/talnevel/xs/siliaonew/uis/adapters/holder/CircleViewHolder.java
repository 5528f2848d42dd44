/*
 * Stores the view type and hands the item's viewStub to subclasses.
 */
package com.talnevel.xs.siliaonew.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.talnevel.xs.R;

/**
 * 朋友圈动态的条目；子类在 initSubView 中把各自的内容布局填入 viewStub
 */
public abstract class CircleViewHolder extends RecyclerView.ViewHolder {

    public int viewType;

    public abstract void initSubView(int viewType, ViewStub viewStub);

    public CircleViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        // This call runs inside the base constructor, before subclass field initializers, so an
        // override must not read its own fields.
        initSubView(viewType, (ViewStub) itemView.findViewById(R.id.viewStub));
    }
}
