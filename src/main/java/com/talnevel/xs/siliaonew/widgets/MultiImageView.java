/*
 * A LinearLayout with only the XML-inflation constructor; it adds no layout or drawing of its own.
 */
package com.talnevel.xs.siliaonew.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 朋友圈动态中的多图区域
 */
public class MultiImageView extends LinearLayout {

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
