package com.talnevel.xs.core.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * iOS 风格开关。点击时只回调监听，由监听调用 toggleSwitch 决定是否切换；没有监听时直接切换。
 */
public class IosSwitchView extends View implements View.OnClickListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int colorPrimary = Color.parseColor("#4CD864");
    private int colorPrimaryDark = Color.parseColor("#3CB550");
    private final int colorOff = Color.parseColor("#E5E5E5");
    private boolean opened;
    private OnStateChangedListener listener;

    public IosSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public interface OnStateChangedListener {
        void toggleToOn(IosSwitchView view);

        void toggleToOff(IosSwitchView view);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * @param colorPrimary     打开时的底色
     * @param colorPrimaryDark 打开时的边框色
     */
    public void setColor(int colorPrimary, int colorPrimaryDark) {
        this.colorPrimary = colorPrimary;
        this.colorPrimaryDark = colorPrimaryDark;
        invalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void toggleSwitch(boolean opened) {
        setOpened(opened);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            setOpened(!opened);
        } else if (opened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec), resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float border = h / 16;
        rect.set(0, 0, getWidth(), h);
        paint.setColor(opened ? colorPrimaryDark : colorOff);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        rect.inset(border, border);
        paint.setColor(opened ? colorPrimary : colorOff);
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint);
        float radius = h / 2 - border;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(opened ? getWidth() - h / 2 : h / 2, h / 2, radius - border, paint);
    }
}
