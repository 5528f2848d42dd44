/*
 * Adds nothing to ImageView; it has only the constructor that inflation from XML uses.
 */
package com.talnevel.xs.siliaonew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片消息的缩略图
 */
public class MsgThumbImageView extends ImageView {

    public MsgThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
