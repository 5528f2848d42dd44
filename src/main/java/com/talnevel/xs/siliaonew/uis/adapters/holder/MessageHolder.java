/*
 * Caches the views of one conversation row: avatar, two extra images, BQMM message text, nick,
 * time, unread count, divider, containers and two Space views. A tap on the row reaches
 * MessageListClickListener.onMessageListClick through a callback given to ViewExtKt.click, with
 * the adapter position read at tap time. A long press on the row is consumed without calling
 * anything.
 */
package com.talnevel.xs.siliaonew.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.talnevel.xs.R;
import com.talnevel.xs.core.utils.ext.ViewExtKt;
import com.talnevel.xs.siliaonew.uis.adapters.MessageAdpter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MessageHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener{

    public final View mView;
    public final ImageView ivHead;
    public final ImageView img1, img2;
    public final BQMMMessageText content;
    public final TextView nick;
    public final TextView time;
    public final TextView unread_number;
    public final View line;
    public final LinearLayout root;
    public final RelativeLayout rlMessage;
    public final Space space;
    public final Space space2;

    /**
     * Null means taps are ignored.
     */
    private MessageAdpter.MessageListClickListener mMessageListClickListener;

    public MessageHolder(View view, MessageAdpter.MessageListClickListener mMessageListClickListener) {
        super(view);
        this.mView = view;
        this.mMessageListClickListener = mMessageListClickListener;

        content = (BQMMMessageText) view.findViewById(R.id.content);
        nick = (TextView) view.findViewById(R.id.nick);
        time = (TextView) view.findViewById(R.id.time);
        unread_number = (TextView) view.findViewById(R.id.unread_number);

        img1 = (ImageView) view.findViewById(R.id.img1);
        img2 = (ImageView) view.findViewById(R.id.img2);

        ivHead = (ImageView) view.findViewById(R.id.ivhead);

        line = (View) view.findViewById(R.id.view_line);
        root = (LinearLayout)view.findViewById(R.id.root);
        rlMessage = (RelativeLayout)view.findViewById(R.id.rl_message);

        space = (Space) view.findViewById(R.id.space);
        space2 = (Space) view.findViewById(R.id.space2);
        // Registered on the whole row view, the same view that gets the long-click listener below.
        // The callback captures the constructor parameter, which shadows the field.
        ViewExtKt.click(view, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                if (mMessageListClickListener != null){
                    // The position is -1 (NO_POSITION) if the row is tapped after its item was
                    // removed.
                    mMessageListClickListener.onMessageListClick(view, getAdapterPosition());
                }
                return null;
            }
        });

        view.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // Always returns true without doing anything, so every long press on the row is marked as
        // handled.
        return true;
    }
}
