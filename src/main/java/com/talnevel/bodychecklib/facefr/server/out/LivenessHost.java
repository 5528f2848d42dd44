package com.talnevel.bodychecklib.facefr.server.out;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.rongxin.RongxinBodyCheckCallBack;
import com.rongxin.SilentLivenessFragment;
import com.rongxin.SilentLivenessImageHolder;

/**
 * Runs the Rongxin silent liveness check inside the screen's container and keeps its photo.
 */
abstract class LivenessHost implements RongxinBodyCheckCallBack {

    static final int ERROR_TIMEOUT = 9;
    static final int ERROR_NOT_LIVE = 15;

    private final FragmentActivity activity;
    private Fragment fragment;

    LivenessHost(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Adds the check the first time; later calls (each onResume) leave it running.
     */
    public void show(LinearLayout container) {
        if (fragment == null) {
            fragment = SilentLivenessFragment.newInstance(this);
            activity.getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The check's camera pauses with the activity; nothing else runs here.
     */
    public void pause() {
    }

    public void destory() {
        if (fragment != null && !activity.getSupportFragmentManager().isDestroyed()) {
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        fragment = null;
    }

    byte[] imageData() {
        return SilentLivenessImageHolder.getImageData();
    }

    Bitmap photo() {
        byte[] data = imageData();
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    @Override
    public void onActivityOnPause() {
    }
}
