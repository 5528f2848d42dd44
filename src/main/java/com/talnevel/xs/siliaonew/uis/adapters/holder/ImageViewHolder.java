/*
 * Row holder whose body, viewstub_imgbody, is inflated into a ViewStub, with its MultiImageView
 * kept in multiImageView.
 */
package com.talnevel.xs.siliaonew.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.widgets.MultiImageView;

public class ImageViewHolder extends CircleViewHolder{

    public MultiImageView multiImageView;

    public ImageViewHolder(View itemView) {
        // Passes 2, whereas AudioViewHolder and FileViewHolder pass 3.
        super(itemView, 2);
    }

    @Override
    public void initSubView(int viewType,ViewStub viewStub) {
        if (viewStub != null){
            viewStub.setLayoutResource(R.layout.viewstub_imgbody);
            View view = viewStub.inflate();
            MultiImageView imageView = (MultiImageView) view.findViewById(R.id.multiImagView);
            // Left null when R.id.multiImagView is not in the inflated layout.
            if (imageView != null){
                multiImageView = imageView;
            }
        }else{
            throw new IllegalArgumentException("viewStub is null...");
        }
    }
}
