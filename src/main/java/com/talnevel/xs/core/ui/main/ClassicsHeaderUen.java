/*
 * A SmartRefreshLayout pull-to-refresh header: a vertical strip on the status_bar_red colour with
 * white status text above a white ball progress bar. The refresh layout drives it through
 * RefreshHeader callbacks: onStateChanged sets the text and hides or shows the bar,
 * onStartAnimator starts the balls, and onFinish stops them and shows the result text.
 */
package com.talnevel.xs.core.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.SmartUtil;
import com.talnevel.xs.R;
import com.talnevel.xs.core.widget.loading.RoundBallProgressBar;

public class ClassicsHeaderUen extends LinearLayout implements RefreshHeader {

    private TextView mHeaderText;

    public ClassicsHeaderUen(Context context) {
        this(context, null);
    }

    /**
     * Children go in order: 6dp space, text, 6dp space, 40dp progress bar, all centred, with the
     * header at least 70dp tall.
     */
    public ClassicsHeaderUen(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        setOrientation(VERTICAL);
        setBackgroundResource(R.color.status_bar_red);
        mHeaderText = new TextView(context);
            mHeaderText.setTextColor(context.getResources().getColor(R.color.white));
        roundBallProgressBar = new RoundBallProgressBar(context);
        roundBallProgressBar.setBallColor(context.getResources().getColor(R.color.white));
        addView(new Space(context), SmartUtil.dp2px(6),SmartUtil.dp2px(6));
        addView(mHeaderText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(new Space(context), SmartUtil.dp2px(6),SmartUtil.dp2px(6));
        addView(roundBallProgressBar, SmartUtil.dp2px(40), SmartUtil.dp2px(40));
        setMinimumHeight(SmartUtil.dp2px(70));
    }

    private RoundBallProgressBar roundBallProgressBar;

    /**
     * Starts the ball animation outside the refresh callbacks; it does not touch the bar's
     * visibility, which only onStateChanged sets.
     */
    public void startLoading() {
        roundBallProgressBar.startLoading();
    }
    //<editor-fold desc="RefreshHeader">

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(final RefreshLayout refreshLayout, int height, int maxDragHeight) {
        roundBallProgressBar.startLoading();
    }

    @Override
    public int onFinish(final RefreshLayout layout, boolean success) {
        roundBallProgressBar.stopLoading();
        if (success) {
            mHeaderText.setText("刷新完成");
        }else {
            mHeaderText.setText("刷新失败");
        }
        // The layout waits this many milliseconds, 500, before closing the header, so the result
        // text set above stays shown meanwhile.
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Pulling and idle share a branch that hides the bar; ReleaseToRefresh changes only the
        // text; Refreshing shows the bar. Other states, such as the finish state, change nothing,
        // so onFinish's result text stays.
        switch (newState) {
            case PullDownToRefresh:
            case None:
                mHeaderText.setText("下拉刷新");
                roundBallProgressBar.setVisibility(View.INVISIBLE);
                break;
            case ReleaseToRefresh:
                mHeaderText.setText("释放立即刷新");
                break;
            case Refreshing:
                mHeaderText.setText("正在刷新");
                roundBallProgressBar.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header down together with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

//</editor-fold>
}
