// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which can't be had here: not served by Maven Central.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.SmartUtil;

/**
 * Pull the content down past the trigger distance to refresh, or up at its end to load more; the
 * content stays moved until finishRefresh/finishLoadMore. A RefreshHeader child sits above the content.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private final int triggerDistance = SmartUtil.dp2px(70);
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private RefreshState state = RefreshState.None;
    private RefreshHeader header;
    private View content;
    private float downY;
    private int offset;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                header = (RefreshHeader) child;
                // No RefreshKernel exists in this stub, so headers get null here, where
                // SmartRefreshLayout passes its kernel; a header that calls the kernel would fail.
                header.onInitialized(null, triggerDistance, triggerDistance * 2);
            } else {
                content = child;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (header != null) {
            header.getView().setTranslationY(offset - header.getView().getHeight());
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || state != RefreshState.None) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            return dy > touchSlop && !content.canScrollVertically(-1)
                    || dy < -touchSlop && enableLoadMore && !noMoreData && !content.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null || state == RefreshState.Refreshing || state == RefreshState.Loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The drag is a flat half of the finger distance, so pulling 200px moves the
                // content 100px; SmartRefreshLayout adds growing resistance past the header height
                // instead.
                int drag = (int) ((ev.getY() - downY) / 2);
                if (drag < 0 && (!enableLoadMore || noMoreData)) {
                    drag = 0;
                }
                moveTo(drag, true);
                if (drag > 0) {
                    setState(drag >= triggerDistance ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset >= triggerDistance) {
                    startRefresh();
                } else if (offset <= -triggerDistance) {
                    startLoadMore();
                } else {
                    // Offsets change at once: the content jumps back or to the trigger distance,
                    // where SmartRefreshLayout animates it.
                    moveTo(0, false);
                    setState(RefreshState.None);
                }
                return true;
        }
        return false;
    }

    private void startRefresh() {
        noMoreData = false;
        moveTo(triggerDistance, false);
        if (header != null) {
            header.onReleased(this, triggerDistance, triggerDistance * 2);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onHeaderReleased(header, triggerDistance, triggerDistance * 2);
        }
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.onStartAnimator(this, triggerDistance, triggerDistance * 2);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onHeaderStartAnimator(header, triggerDistance, triggerDistance * 2);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        moveTo(-triggerDistance, false);
        if (multiPurposeListener != null) {
            // No footer exists in this stub, so the footer callbacks get null where
            // SmartRefreshLayout passes its RefreshFooter.
            multiPurposeListener.onFooterReleased(null, triggerDistance, triggerDistance * 2);
        }
        setState(RefreshState.Loading);
        if (multiPurposeListener != null) {
            multiPurposeListener.onFooterStartAnimator(null, triggerDistance, triggerDistance * 2);
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onLoadMore(this);
        }
    }

    public void finishRefresh() {
        if (state != RefreshState.Refreshing) {
            return;
        }
        int delay = header != null ? header.onFinish(this, true) : 0;
        if (multiPurposeListener != null) {
            multiPurposeListener.onHeaderFinish(header, true);
        }
        postDelayed(() -> {
            moveTo(0, false);
            setState(RefreshState.None);
        }, delay);
    }

    public void finishLoadMore() {
        if (state != RefreshState.Loading) {
            return;
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onFooterFinish(null, true);
        }
        moveTo(0, false);
        setState(RefreshState.None);
    }

    /** Ends loading, and no more loading is offered until the next refresh. */
    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
    }

    private void moveTo(int newOffset, boolean dragging) {
        offset = newOffset;
        content.setTranslationY(offset);
        float percent = (float) Math.abs(offset) / triggerDistance;
        if (offset >= 0) {
            if (header != null) {
                header.getView().setTranslationY(offset - header.getView().getHeight());
                header.onMoving(dragging, percent, offset, triggerDistance, triggerDistance * 2);
            }
            if (multiPurposeListener != null) {
                multiPurposeListener.onHeaderMoving(header, dragging, percent, offset, triggerDistance, triggerDistance * 2);
            }
        } else if (multiPurposeListener != null) {
            multiPurposeListener.onFooterMoving(null, dragging, percent, -offset, triggerDistance, triggerDistance * 2);
        }
    }

    private void setState(RefreshState newState) {
        if (newState == state) {
            return;
        }
        RefreshState oldState = state;
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onStateChanged(this, oldState, newState);
        }
    }
}
