/*
 * Caches the views of a group row, which are three image views, a TribeAvatar, an image container
 * and the name. A tap on the row is reported to GroupListClickListener.onGroupListClick with the
 * adapter position. With a null listener, taps do nothing.
 */
package com.talnevel.xs.siliaonew.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.uis.adapters.GroupAdpter;
import com.talnevel.xs.siliaonew.utils.TribeAvatar;

public class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public final View mView;
    /**
     * img, img1 and img2 are each looked up by their own id and are null if the layout lacks that
     * id.
     */
    public final ImageView img,img1,img2;
    public final TextView name;
    public final TribeAvatar tribeAvatar;

    private GroupAdpter.GroupListClickListener mGroupListClickListener;
    public final LinearLayout imgLine;

    public GroupHolder(View view, GroupAdpter.GroupListClickListener mGroupListClickListener) {
        super(view);
        this.mView = view;
        this.mGroupListClickListener = mGroupListClickListener;

        img1 = (ImageView) view.findViewById(R.id.img1);
        img2 = (ImageView) view.findViewById(R.id.img2);
        img = (ImageView) view.findViewById(R.id.img);
        tribeAvatar = (TribeAvatar)view.findViewById(R.id.tribeavatar);
        imgLine = (LinearLayout)view.findViewById(R.id.img_line);
        name = (TextView) view.findViewById(R.id.name);

        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mGroupListClickListener != null){
            // The position may be RecyclerView.NO_POSITION (-1) while the item is being removed.
            mGroupListClickListener.onGroupListClick(v, getAdapterPosition());
        }
    }
}
