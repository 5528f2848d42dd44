/*
 * Body for a collection text row: inflates layout_colattext_holer into the stub and keeps its
 * BQMMMessageText.
 */
package com.talnevel.xs.siliaonew.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;

import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.talnevel.xs.R;

public class ColatTextViewHolder extends ColactionBaseViewHolder {

    public BQMMMessageText bqmmMessageText;

    public ColatTextViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        if (viewStub != null){
            viewStub.setLayoutResource(R.layout.layout_colattext_holer);
            View view = viewStub.inflate();
            BQMMMessageText view2 = (BQMMMessageText) view.findViewById(R.id.tv_text);
            // If R.id.tv_text is absent the field stays null, so users of bqmmMessageText must
            // check it first.
            if (view2 != null){
                bqmmMessageText = view2;
            }
        }else{
            throw new IllegalArgumentException("viewStub is null...");
        }
    }
}
