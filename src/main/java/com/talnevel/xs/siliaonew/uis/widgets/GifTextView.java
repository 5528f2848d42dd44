/*
 * A TextView whose setSpanText sets the given string as plain text. The result is the same
 * whatever handler or isGif value is passed.
 */
package com.talnevel.xs.siliaonew.uis.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 聊天文字消息；没有表情图片资源，表情按原文字显示
 */
public class GifTextView extends TextView {

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpanText(Handler handler, String text, boolean isGif) {
        setText(text);
    }
}
