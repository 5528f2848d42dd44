/*
 * Gives presenters shared helpers tied to a FragmentActivity and an optional root view: finding
 * views, showing one reused toast, and launching activities with optional extras. View lookups
 * search the root view when one was given and the activity otherwise. The toast, its last message
 * and its timestamps are static, so all presenter instances share a single Toast object. onDestroy
 * clears the activity and view references, so it must be the last call on the presenter.
 */
package com.yuyh.library.mvp.presenters;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

public class BasePresenter {

    private static String oldMsg;
    /**
     * Created by the first showToast call that has an activity, then reused by every presenter
     * through setText and show.
     */
    protected static Toast toast = null;
    private static long oneTime;
    private static long twoTime;

    private View mRootView;
    private FragmentActivity mActivity;

    public BasePresenter(FragmentActivity activity) {
        mActivity = activity;
    }

    public BasePresenter(FragmentActivity activity, View view) {
        mActivity = activity;
        mRootView = view;
    }

    /**
     * The generic return lets callers assign without a cast; because the cast is unchecked, a
     * wrong T fails with ClassCastException at the caller's assignment, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        if (mRootView != null) {
            try {
                return (T) mRootView.findViewById(id);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        } else {
            try {
                return (T) mActivity.findViewById(id);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    public void showToast(String msg) {
        // The first call with an activity builds the toast from the application context; later
        // calls reuse it and change the text only when the message differs from the last one
        // stored.
        if (toast == null && mActivity != null) {
            toast = Toast.makeText(mActivity.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            // A repeated message is shown again without resetting its text.
            if (msg.equals(oldMsg)) {
                if (twoTime - oneTime > 0) {
                    toast.show();
                }
            } else {
                oldMsg = msg;
                toast.setText(msg);
                toast.show();
            }
        }
        oneTime = twoTime;
    }

    /**
     * Extras are added only when bundle is non-null; with isFinish true the current activity is
     * finished right after the launch.
     */
    public void startActivity(Class<?> clz, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(mActivity, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mActivity.startActivity(intent);
        if (isFinish) {
            mActivity.finish();
        }
    }

    /**
     * The result comes back to the activity's onActivityResult with the same requestCode.
     */
    public void startActivityForResult(Class<?> clz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(mActivity, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only the instance references are cleared; the static toast and message stay shared.
     */
    public void onDestroy() {
        mActivity = null;
        mRootView = null;
    }
}
