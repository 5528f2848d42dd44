/*
 * Inflates layout_colatimg_holder into the base class's stub and keeps its image, container and
 * text views as the body of a collection row.
 */
package com.talnevel.xs.siliaonew.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnevel.xs.R;

public class ColatImgViewHolder extends ColactionBaseViewHolder {

    public ImageView imageView;
    public LinearLayout linearLayout;
    public TextView tvtxt;

    public ColatImgViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        if (viewStub != null){
            viewStub.setLayoutResource(R.layout.layout_colatimg_holder);
            View view = viewStub.inflate();
            ImageView img = (ImageView) view.findViewById(R.id.img);
            LinearLayout linear = (LinearLayout) view.findViewById(R.id.linear);
            TextView tv_txt = (TextView) view.findViewById(R.id.tv_txt);
            // linearLayout and tvtxt are stored even when null. imageView is written only when
            // R.id.img is found, and since it has no initializer it is null otherwise.
            linearLayout = linear;
            tvtxt = tv_txt;
            if (img != null){
                imageView = img;
            }
        }else{
            // A missing stub is an error, because the row cannot be built without a body.
            throw new IllegalArgumentException("viewStub is null...");
        }
    }
}
