/*
 * Puts each given view in its own overlay window above other apps and lets the user drag it by
 * touch. addFloatingView builds the window parameters from Configs and installs a touch listener
 * that moves the window by rewriting those same parameters. It then adds the view to the
 * WindowManager and to floatingViews. When a drag ends with the view's bottom edge past the screen
 * height minus overMargin, every tracked view is torn down through removeAllFloatingView before
 * the listener is called.
 */
package com.talnevel.xs.siliaonew.floats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 在其它应用之上显示可拖动的悬浮窗；松手时若越过屏幕底部(超出 overMargin)则关闭并通知 listener
 */
public class FloatingViewManager {

    public static class Configs {
        public int floatingViewX;
        public int floatingViewY;
        /**
         * Start offsets are pixels from the screen's top-left, because of LEFT|TOP gravity.
         * overMargin sets how far above the bottom edge the close line sits, so a larger value
         * makes closing easier.
         */
        public int overMargin;
    }

    private final WindowManager windowManager;
    private final FloatingViewListener listener;
    /**
     * Holds every view added through addFloatingView; views leave it only all at once, in
     * removeAllFloatingView.
     */
    private final List<View> floatingViews = new ArrayList<>();

    /**
     * Looks up the WindowManager once; every add, update and remove below goes through this
     * instance.
     */
    public FloatingViewManager(Context context, FloatingViewListener listener) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.listener = listener;
    }

    /**
     * A given view may be added only while it is not already attached; adding an attached view
     * again makes WindowManager throw.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addFloatingView(final View view, final Configs configs) {
        // TYPE_APPLICATION_OVERLAY is required from Android O on, and TYPE_PHONE is used before
        // it. FLAG_NOT_FOCUSABLE leaves key input to whatever is below. FLAG_LAYOUT_NO_LIMITS lets
        // the window move partly off screen, which the drop check relies on.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = configs.floatingViewX;
        params.y = configs.floatingViewY;
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int startX, startY;
            // Gesture state belongs to this one listener, which each addFloatingView call creates
            // anew for its view.
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records the raw screen point and the window's position at press time;
                        // returning true claims the gesture, so MOVE and UP events follow.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        moved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Offsets are measured from the press point, not from the last event.
                        // Example: press at 100,200 with the window at 0,50, then the finger moves
                        // to 130,260; the window goes to 30,110.
                        int dx = (int) (event.getRawX() - downX);
                        int dy = (int) (event.getRawY() - downY);
                        // This flag latches: once either axis passes 10 pixels, moving back near
                        // the start still counts as a drag.
                        moved |= Math.abs(dx) > 10 || Math.abs(dy) > 10;
                        params.x = startX + dx;
                        params.y = startY + dy;
                        windowManager.updateViewLayout(view, params);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // A press that never passed the threshold is delivered as a click, because
                        // this listener consumes the touch and click listeners would otherwise
                        // never fire.
                        if (!moved) {
                            v.performClick();
                            return true;
                        }
                        DisplayMetrics metrics = v.getResources().getDisplayMetrics();
                        // Example: with heightPixels 1920, overMargin 100 and a view 150 pixels
                        // tall, release closes the views when y exceeds 1670, since 1670 + 150 =
                        // 1820 = 1920 - 100.
                        if (params.y + v.getHeight() > metrics.heightPixels - configs.overMargin) {
                            // The views are removed and floatingViews is cleared first; only then
                            // is the listener notified.
                            removeAllFloatingView();
                            listener.onFinishFloatingView();
                        }
                        return true;
                }
                // Other actions, such as ACTION_CANCEL, go unhandled and leave the window where it
                // was.
                return false;
            }
        });
        windowManager.addView(view, params);
        floatingViews.add(view);
    }

    public void removeAllFloatingView() {
        for (View view : floatingViews) {
            // removeViewImmediate detaches each view synchronously. The list is cleared only after
            // the loop, so it is not changed while it is being iterated.
            windowManager.removeViewImmediate(view);
        }
        floatingViews.clear();
    }
}
