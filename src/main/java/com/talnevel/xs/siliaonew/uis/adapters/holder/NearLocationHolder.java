/*
 * Caches a selection icon and two address texts for one nearby-location row, and reports a tap to
 * NearListClickListener.onSelectClick with an index shifted down by two from the adapter position.
 */
package com.talnevel.xs.siliaonew.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.uis.adapters.NearLocationAdpter;

public class NearLocationHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{

    public final View mView;
    public final ImageView select_address;
    public final TextView address,addr;
    private NearLocationAdpter.NearListClickListener mNearListClickListener;

    public NearLocationHolder(View view, NearLocationAdpter.NearListClickListener mNearListClickListener) {
        super(view);
        this.mView = view;
        this.mNearListClickListener = mNearListClickListener;

        select_address = (ImageView) view.findViewById(R.id.select_address);
        address = (TextView) view.findViewById(R.id.address);
        addr = (TextView) view.findViewById(R.id.tv_addr);

        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mNearListClickListener != null){
            // Subtracts 2 from the adapter position. Adapter position 2 is reported as 0,
            // positions 0 and 1 give -2 and -1, and NO_POSITION (-1) becomes -3.
            mNearListClickListener.onSelectClick(v, getAdapterPosition()-2);
        }

    }
}
