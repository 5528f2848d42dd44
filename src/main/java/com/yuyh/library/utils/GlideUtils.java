package com.yuyh.library.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talnevel.xs.R;

public class GlideUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * A user's head, cut to a circle; the default head shows while loading and when there is none.
     */
    public static void loadHeadCircularImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.yuyh_default_head)
                        .error(R.drawable.yuyh_default_head))
                .into(imageView);
    }

    /**
     * A group's head, cut to a circle, with the default group head.
     */
    public static void loadHeadGroupCircularImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.yuyh_default_group_head)
                        .error(R.drawable.yuyh_default_group_head))
                .into(imageView);
    }

    /**
     * Like loadHeadCircularImage, keeping both the source and the cut image in the disk cache.
     */
    public static void loadCircleCacheImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.yuyh_default_head)
                        .error(R.drawable.yuyh_default_head))
                .into(imageView);
    }
}
