/*
 * Body for a collection video row: inflates layout_colatvideo_holer and keeps its video image and
 * time view.
 */
package com.talnevel.xs.siliaonew.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevel.xs.R;

public class ColatVideoViewHolder extends ColactionBaseViewHolder {

    public ImageView imgVideo;//视频
    /**
     * Hides the base class field of the same name. This one is the tv_time inside the inflated
     * body, while ColactionBaseViewHolder.tvTime is looked up on the whole item view after
     * inflation, so the two are separate references.
     */
    public TextView tvTime;

    public ColatVideoViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        if (viewStub != null){
            viewStub.setLayoutResource(R.layout.layout_colatvideo_holer);
            View view = viewStub.inflate();
            ImageView img = (ImageView)view.findViewById(R.id.img_video);
            TextView textView = (TextView)view.findViewById(R.id.tv_time);
            tvTime = textView;
            if (img != null){
                imgVideo = img;
            }
        }else{
            throw new IllegalArgumentException("viewStub is null...");
        }
    }
}
