/*
 * FloatingViewManager calls onFinishFloatingView only after it has removed its views.
 */
package com.talnevel.xs.siliaonew.floats;

/**
 * 悬浮窗被拖到屏幕底部关闭时回调
 */
public interface FloatingViewListener {
    void onFinishFloatingView();
}
