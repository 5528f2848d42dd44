/*
 * Clips an image view's drawing to its full bounds with corners rounded by 8dp, converted to
 * pixels on each draw.
 */
package com.yuyh.library.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView whose image is drawn with rounded corners (8dp).
 */
public class RounderImageView extends AppCompatImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RounderImageView(Context context) {
        super(context);
    }

    public RounderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RounderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At density 2 the radius is 16px; it is worked out again on every draw.
        float radius = 8 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        // Reset before adding, so only the rectangle of the current size is in the path.
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip is restored after super.onDraw, so it affects only the image drawn here.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
