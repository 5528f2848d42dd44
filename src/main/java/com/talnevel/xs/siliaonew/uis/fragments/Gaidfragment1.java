/*
 * Guide page with two images, where showanima fades the second image in and taps on either image
 * go to one click handler.
 */
package com.talnevel.xs.siliaonew.uis.fragments;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talnevel.xs.R;
import com.yuyh.library.uis.fragments.BaseFragment;

public class Gaidfragment1 extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;


    private void propetyAnim(ImageView img) {
        // Animates alpha from 0 to 1 over 1000 ms and plays once. Each call creates a new
        // animator.
        ObjectAnimator animator = ObjectAnimator.ofFloat(img, "alpha", 0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(0);
        animator.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showanima() {
        // Only img2 is animated; img1 keeps whatever alpha it already has.
        propetyAnim(img2);
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_gaidfragment_one;
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @OnClick({R.id.img1, R.id.img2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img1:
                break;
            case R.id.img2:
                break;
        }
    }
}
