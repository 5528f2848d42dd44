package com.talnevel.xs.siliaonew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A button of base_common_dialog, hidden until its screen gives it a click listener: the group screens that open
 * that dialog each name its buttons by their own ids, so the layout holds every pair and shows the pair in use.
 */
public class DialogButton extends TextView {
    public DialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        setVisibility(VISIBLE);
    }
}
