// Stand-in for liaoinstan SpringView: a frame around one scrolling child; pulling down past 60dp while the child
// is at its top, or up while it is at its bottom, asks the listener to refresh or load more. It draws no header.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SpringView extends FrameLayout {
    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private OnFreshListener listener;
    private boolean enable = true;
    private boolean busy;
    private float downY;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void onFinishFreshAndLoad() {
        busy = false;
        View child = getChildAt(0);
        if (child != null) {
            child.setTranslationY(0);
        }
    }

    private float pull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        View child = getChildAt(0);
        if (child == null || !enable || busy) return 0;
        if (dy > 0 && !child.canScrollVertically(-1)) return dy;
        if (dy < 0 && !child.canScrollVertically(1)) return dy;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(pull(ev)) > 10;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = pull(ev);
        View child = getChildAt(0);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (child != null) child.setTranslationY(dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The content snaps back as soon as the finger lifts, even when a refresh starts;
                // SpringView itself keeps its header pulled open until onFinishFreshAndLoad.
                if (child != null) child.setTranslationY(0);
                if (listener != null && Math.abs(dy) > 60 * getResources().getDisplayMetrics().density) {
                    busy = true;
                    if (dy > 0) listener.onRefresh();
                    else listener.onLoadmore();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
