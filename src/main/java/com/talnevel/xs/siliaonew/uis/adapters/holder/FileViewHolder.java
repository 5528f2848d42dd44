/*
 * Row holder whose body, viewstub_filebody, is inflated into a ViewStub, with its image view kept
 * in img; without a stub it throws IllegalArgumentException.
 */
package com.talnevel.xs.siliaonew.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.talnevel.xs.R;

public class FileViewHolder extends CircleViewHolder{

    public ImageView img;//文件类型的图片

    public FileViewHolder(View itemView) {
        // Passes 3, the same value AudioViewHolder passes.
        super(itemView, 3);
    }

    @Override
    public void initSubView(int viewType,ViewStub viewStub) {
        if (viewStub != null){
            viewStub.setLayoutResource(R.layout.viewstub_filebody);
            View view = viewStub.inflate();
            ImageView imageView = (ImageView) view.findViewById(R.id.img);
            if (imageView != null){
                img = imageView;
            }
        }else{
            throw new IllegalArgumentException("viewStub is null...");
        }
    }
}
