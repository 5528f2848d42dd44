/*
 * Third guide page with two images, where showanima fades the second one in.
 */
package com.talnevel.xs.siliaonew.uis.fragments;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.talnevel.xs.R;
import com.yuyh.library.uis.fragments.BaseFragment;

public class Gaidfragment3 extends BaseFragment {
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;

    private void propetyAnim(ImageView img) {
        // Fades from fully transparent to opaque in 800 ms. A repeat count of 0 means it plays
        // once.
        ObjectAnimator animator = ObjectAnimator.ofFloat(img, "alpha", 0f, 1f);
        animator.setDuration(800);
        animator.setRepeatCount(0);
        animator.start();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void showanima() {
        // Only img2 fades. init does nothing, so nothing animates until this is called.
        propetyAnim(img2);
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_gaidfragment_three;
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

}
