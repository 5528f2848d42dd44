/*
 * Caches an avatar and name for one group member row. When a listener was given, a tap on the row
 * is forwarded with its adapter position to GroupMemberListClickListener.onGroupMemberListClick.
 */
package com.talnevel.xs.siliaonew.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.uis.adapters.GroupMemberAdpter;

public class GroupMemberHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{

    public final View mView;
    public final ImageView img;
    public final TextView txt_name;
    /**
     * Set once in the constructor; null disables click reporting.
     */
    private GroupMemberAdpter.GroupMemberListClickListener mGroupMemberListClickListener;

    public GroupMemberHolder(View view, GroupMemberAdpter.GroupMemberListClickListener mGroupMemberListClickListener) {
        super(view);
        this.mView = view;
        this.mGroupMemberListClickListener = mGroupMemberListClickListener;

        img = (ImageView) view.findViewById(R.id.img);
        txt_name = (TextView) view.findViewById(R.id.txt_name);

        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mGroupMemberListClickListener != null){
            // The position is read at tap time and is -1 (NO_POSITION) if the holder is no longer
            // bound.
            mGroupMemberListClickListener.onGroupMemberListClick(v, getAdapterPosition());
        }
    }
}
