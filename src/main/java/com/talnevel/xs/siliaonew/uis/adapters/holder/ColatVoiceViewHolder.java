/*
 * Body for a collection voice row: inflates layout_colatvoice_holder and keeps its time text and
 * voice container, storing both even when not found.
 */
package com.talnevel.xs.siliaonew.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnevel.xs.R;

public class ColatVoiceViewHolder extends ColactionBaseViewHolder {

    /**
     * Hides ColactionBaseViewHolder.tvTime. Code holding the base type reads the base field, while
     * code holding this type reads this one, set from the inflated body.
     */
    public TextView tvTime;
    public LinearLayout voice_layout;

    public ColatVoiceViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        if (viewStub != null){
            viewStub.setLayoutResource(R.layout.layout_colatvoice_holder);
            View view = viewStub.inflate();
            TextView textView = (TextView)view.findViewById(R.id.tv_time);
            LinearLayout voiceLayout = (LinearLayout) view.findViewById(R.id.voice_layout);

            tvTime = textView;
            voice_layout = voiceLayout;
        }else{
            throw new IllegalArgumentException("viewStub is null...");
        }
    }
}
