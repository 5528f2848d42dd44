/*
 * Base for screens whose touches all pass first through a SwipeBackLayout, built on first use;
 * subclasses can also draw under a transparent status bar or turn off transition animations on
 * open and close.
 */
package com.talnevel.xs.core.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.View

/**
 * 可侧滑返回的Activity基类
 */
abstract class BaseActivity : AppCompatActivity() {

    val swipeBackLayout by lazy { SwipeBackLayout(this) }

    private var fullScreen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 全屏：内容延伸到透明的状态栏下面
        if (fullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets content extend under the status bar while keeping the layout stable;
            // statusBarColor needs Lollipop.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        }
        if (stopAnim()) overridePendingTransition(0, 0)
    }

    /**
     * 需在 super.onCreate 之前调用
     */
    fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
    }

    fun setSwipeBackEnable(enable: Boolean) {
        swipeBackLayout.setEnableGesture(enable)
    }

    fun scrollToFinishActivity() {
        swipeBackLayout.scrollToFinishActivity()
    }

    /**
     * 是否关闭页面切换动画
     */
    open fun stopAnim(): Boolean = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // When the swipe layout consumes an event, the views below never receive it.
        return swipeBackLayout.onTouchEvent(ev) || super.dispatchTouchEvent(ev)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the zero transition replaces the closing animation.
        if (stopAnim()) overridePendingTransition(0, 0)
    }
}
