/*
 * Gives screens a fixed setup order, swipe-back, a reused progress dialog and toast, and helpers
 * that start activities by class. Swipe-back lives in dispatchTouchEvent, which sees every touch
 * before any view. A down records where it started and whether that was in the edge zone. A
 * rightward move past the touch slop takes over the gesture. Up or cancel then either finishes the
 * screen or animates it back. The three m-fields carry this state from one event to the next.
 */
package com.yuyh.library.uis.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import android.widget.Toast;

import com.talnevel.xs.R;

import butterknife.ButterKnife;

/**
 * Sets getContentViewId() as the content, binds the ButterKnife fields, shows getTitleText() in
 * pre_tv_title when the layout has one, then calls initViews and init. A drag that starts at the
 * left edge and goes right moves the screen with the finger; let go past a third of the width, it finishes.
 */
public abstract class BaseSwipeBackActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Width of the edge zone in dp; multiplied by density it gives px, so 20 dp at density 3 is 60
     * px.
     */
    private static final int EDGE_DP = 20;

    private Toast mToast;
    private ProgressDialog mProgress;
    private boolean mFromEdge;
    private boolean mDragging;
    private float mDownX;

    public abstract int getContentViewId();

    protected abstract String getTitleText();

    protected abstract void initViews(Bundle savedInstanceState);

    public void init(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: ButterKnife needs the content view to be set, and initViews and init run
        // after binding so the bound fields are filled in.
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        TextView title = findViewById(R.id.pre_tv_title);
        if (title != null) {
            title.setText(getTitleText());
        }
        initViews(savedInstanceState);
        init(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }

    private View content() {
        return getWindow().getDecorView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                // Raw X is measured from the screen, so the edge test uses the display's left
                // edge, not a view's.
                mFromEdge = mDownX < EDGE_DP * getResources().getDisplayMetrics().density;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mFromEdge && !mDragging
                        && ev.getRawX() - mDownX > ViewConfiguration.get(this).getScaledTouchSlop()) {
                    // from here the drag is the screen's: the views under the finger lose the touch
                    mDragging = true;
                    // A copy of this move, turned into a cancel, tells the views under the finger
                    // to let go, so a pressed button or a scrolling list drops the touch.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    // The whole decor view follows the finger. Math.max(0, ...) keeps it from
                    // moving left of its resting place when the finger comes back past where it
                    // started.
                    content().setTranslationX(Math.max(0, ev.getRawX() - mDownX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mFromEdge = false;
                if (mDragging) {
                    mDragging = false;
                    // Example: on a 1080 px wide window, a release past 360 px finishes the
                    // screen, and anything less slides it back in 150 ms.
                    if (content().getTranslationX() > content().getWidth() / 3f) {
                        scrollToFinishActivity();
                    } else {
                        content().animate().translationX(0).setDuration(150).start();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Slides the screen out to the right, then finishes.
     */
    public void scrollToFinishActivity() {
        content().animate().translationX(content().getWidth()).setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // finish runs only after the slide-out has ended.
                        // overridePendingTransition(0, 0) removes the default close animation from
                        // a screen that has already slid away.
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }).start();
    }

    /**
     * A modal spinner with the message (none when null) until hideProgress.
     */
    public void showProgress(String msg) {
        // The dialog is created once and reused. Since it is not cancelable, back can't close it;
        // only hideProgress does.
        if (mProgress == null) {
            mProgress = new ProgressDialog(this);
            mProgress.setCancelable(false);
        }
        mProgress.setMessage(msg);
        if (!isFinishing()) {
            mProgress.show();
        }
    }

    public void hideProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before destruction so it doesn't outlive its window.
        hideProgress();
        super.onDestroy();
    }

    public void showToast(String msg) {
        // One toast is reused, so calls in quick succession replace its text instead of queueing
        // several toasts. The application context keeps the toast from holding this activity.
        if (mToast == null) {
            mToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> clz, int requestCode) {
        startActivityForResult(clz, requestCode, null);
    }

    public void startActivityForResult(Class<?> clz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}
