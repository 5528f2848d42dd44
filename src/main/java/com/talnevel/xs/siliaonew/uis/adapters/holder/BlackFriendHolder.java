/*
 * Caches the views of one friend row, which are an avatar, a state icon, name, pinyin, detail text
 * and a delete button. A tap on the whole row becomes a call on the adapter's
 * FriendListClickListener with the row's adapter position. The delete button gets no listener
 * here.
 */
package com.talnevel.xs.siliaonew.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.uis.adapters.BlackFriendAdpter;

public class BlackFriendHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final View mView;
    public final ImageView head_image;
    public final ImageView state_image;
    public final TextView name;
    public final TextView text_pinyin;
    public final TextView item_detail;
    public final Button delete;

    /**
     * May be null, in which case onClick does nothing.
     */
    private BlackFriendAdpter.FriendListClickListener mFriendListClickListener;

    public BlackFriendHolder(View view, BlackFriendAdpter.FriendListClickListener mFriendListClickListener) {
        super(view);
        this.mView = view;
        this.mFriendListClickListener = mFriendListClickListener;

        head_image = (ImageView) view.findViewById(R.id.img);
        state_image = (ImageView) view.findViewById(R.id.invitation_state_image);
        name = (TextView) view.findViewById(R.id.item_name);
        text_pinyin = (TextView) view.findViewById(R.id.text_pinyin);
        item_detail = (TextView) view.findViewById(R.id.item_detail);
        delete = (Button) view.findViewById(R.id.btdelete);

        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mFriendListClickListener != null){
            // getAdapterPosition() is RecyclerView.NO_POSITION (-1) when the holder is not bound
            // or its item was just removed, so the listener can receive -1.
            mFriendListClickListener.onAgreeNewFriendClick(v, getAdapterPosition());
        }
    }
}
