/*
 * Draws the image clipped to a rounded rectangle the size of the view.
 */
package com.talnevel.xs.siliaonew.uis.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 聊天气泡形状(圆角)的图片
 */
public class BubbleImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 8dp in pixels, so 16 at density 2. The path is rebuilt on every draw so it
        // tracks the current size.
        float radius = 8 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore limit the clip to this image's own drawing.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
