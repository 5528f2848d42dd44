package com.talnevel.xs.core.base

import android.app.Activity
import android.view.MotionEvent
import android.view.ViewConfiguration

/**
 * 侧滑返回：从屏幕左边缘拖动，页面随手指移动；松手时超过屏幕宽度的三分之一则关闭页面
 */
class SwipeBackLayout(private val activity: Activity) {

    private var enableGesture = true
    private var dragging = false
    private var downX = 0f

    private val content get() = activity.window.decorView

    fun setEnableGesture(enable: Boolean) {
        enableGesture = enable
    }

    /**
     * @return 事件是否被侧滑消费
     */
    fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                dragging = enableGesture && downX < EDGE_DP * activity.resources.displayMetrics.density
            }
            MotionEvent.ACTION_MOVE -> if (dragging) {
                content.translationX = Math.max(0f, ev.rawX - downX)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                if (content.translationX > content.width / 3f) {
                    scrollToFinishActivity()
                } else {
                    content.animate().translationX(0f).setDuration(150).start()
                }
                // The views that got the down event get the release too: as it is after a tap or a
                // move within the touch slop, so they click; as a cancel after a drag, so they let go.
                if (content.translationX > ViewConfiguration.get(activity).scaledTouchSlop) ev.action = MotionEvent.ACTION_CANCEL
                return false
            }
        }
        return false
    }

    fun scrollToFinishActivity() {
        content.animate().translationX(content.width.toFloat()).setDuration(200)
            .withEndAction { activity.finish() }.start()
    }

    companion object {
        private const val EDGE_DP = 20
    }
}
