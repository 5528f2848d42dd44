package com.talnevel.xs.siliaonew.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The group avatar holder of the group list rows.
 */
public class TribeAvatar extends LinearLayout {

    public TribeAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
