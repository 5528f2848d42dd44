/*
 * Holds the views of a row whose body is inflated from viewstub_audiobody into a ViewStub, keeping
 * an image and a LinearLayout, and fails fast with IllegalArgumentException when no stub is given.
 */
package com.talnevel.xs.siliaonew.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnevel.xs.R;

public class AudioViewHolder extends CircleViewHolder{

    public ImageView img;//音频中间的图片
    public LinearLayout voiceLayout;//点击事件的布局

    public AudioViewHolder(View itemView) {
        // Passes 3 as the second constructor argument, the same value FileViewHolder passes.
        super(itemView, 3);
    }

    @Override
    public void initSubView(int viewType,ViewStub viewStub) {
        if (viewStub != null){
            viewStub.setLayoutResource(R.layout.viewstub_audiobody);
            View view = viewStub.inflate();
            ImageView imageView = (ImageView) view.findViewById(R.id.img);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.voice_layout);

            if (imageView != null){
                img = imageView;
                // voiceLayout is written only together with img, so if R.id.img is missing both
                // stay null even when voice_layout exists.
                voiceLayout = layout;
            }
        }else{
            throw new IllegalArgumentException("viewStub is null...");
        }
    }
}
