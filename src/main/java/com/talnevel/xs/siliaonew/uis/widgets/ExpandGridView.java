/*
 * GridView that measures to its full content height instead of a scrollable window.
 */
package com.talnevel.xs.siliaonew.uis.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 自定义gridview，实现大小调整
 */

public class ExpandGridView extends GridView {

    public ExpandGridView(Context context) {
        super(context);

    }
    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Largest size that fits the 30-bit size field of a MeasureSpec, whose top two bits hold
        // the mode; with AT_MOST, GridView grows to fit all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
