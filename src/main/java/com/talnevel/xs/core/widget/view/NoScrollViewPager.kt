/*
 * A ViewPager whose swipe handling can be switched off. While canScroll is false it neither
 * intercepts nor handles touches, so children still receive them and paging happens only through
 * code.
 */
package com.talnevel.xs.core.widget.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * 可禁止左右滑动的ViewPager（setCanScroll(false) 后只能通过 setCurrentItem 切换）
 */
class NoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var canScroll = true

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    /**
     * The && short-circuits, so ViewPager's own touch code does not run at all while scrolling is
     * off.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = canScroll && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent?): Boolean = canScroll && super.onTouchEvent(ev)
}
