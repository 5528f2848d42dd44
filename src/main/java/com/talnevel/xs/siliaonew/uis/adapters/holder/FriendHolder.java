/*
 * Caches the views of a friend or member row, including name, real name, pinyin header, four
 * action buttons and state views, and routes input to two adapter listeners. A tap on llItem goes
 * through ViewExtKt.click to FriendListClickListener.onAgreeNewFriendClick. A long press on the
 * whole row goes to onLongclickLisetler. Both pass the adapter position. The action buttons get no
 * listeners here.
 */
package com.talnevel.xs.siliaonew.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnevel.xs.R;
import com.talnevel.xs.core.utils.ext.ViewExtKt;
import com.talnevel.xs.siliaonew.uis.adapters.FriendAdpter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FriendHolder extends RecyclerView.ViewHolder  implements View.OnLongClickListener {

    public final View mView;
    public final ImageView head_image;
    public final ImageView state_image;
    public final TextView name, realName;
    public final TextView text_pinyin;
    public final TextView item_detail;
    public final Button tvDelete,jinYan,guanLi,qunzhu;
    public final TextView tvView;
    public final LinearLayout guanLilayout;
    public final RelativeLayout rlState;
    public final View viewState;
    public final LinearLayout llItem;
    public final View line;

    private FriendAdpter.FriendListClickListener mFriendListClickListener;
    private FriendAdpter.onLongclickLisetler onLongclickLisetler;

    public FriendHolder(View view, FriendAdpter.FriendListClickListener mFriendListClickListener, FriendAdpter.onLongclickLisetler onLongclickLisetler) {
        super(view);
        this.mView = view;
        this.mFriendListClickListener = mFriendListClickListener;
        this.onLongclickLisetler = onLongclickLisetler;

        head_image = (ImageView) view.findViewById(R.id.img);
        state_image = (ImageView) view.findViewById(R.id.invitation_state_image);
        name = (TextView) view.findViewById(R.id.item_name);
        realName = (TextView) view.findViewById(R.id.real_name);
        text_pinyin = (TextView) view.findViewById(R.id.text_pinyin);
        item_detail = (TextView) view.findViewById(R.id.item_detail);
        // itemView is the same view as the view parameter, set by super(view), so both kinds of
        // lookup search one tree.
        tvDelete = (Button) itemView.findViewById(R.id.btdelete);
        jinYan = (Button) itemView.findViewById(R.id.btjinyan);
        guanLi = (Button) itemView.findViewById(R.id.btguanli);
        qunzhu = (Button) itemView.findViewById(R.id.btqunzhu);
        tvView = (TextView) itemView.findViewById(R.id.tvchengyuan);
        guanLilayout = (LinearLayout)itemView.findViewById(R.id.guanlilayout);
        rlState = (RelativeLayout)itemView.findViewById(R.id.rl_state);
        viewState = (View) itemView.findViewById(R.id.view_state);
        llItem = (LinearLayout)itemView.findViewById(R.id.ll_item);
        line = (View)itemView.findViewById(R.id.line);

        // The anonymous callback captures the constructor parameter, which shadows the field of
        // the same name.
        ViewExtKt.click(llItem, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                if (mFriendListClickListener != null){
                    // The position is read at tap time, so it follows inserts and removals, and it
                    // is -1 (NO_POSITION) if the item is gone.
                    mFriendListClickListener.onAgreeNewFriendClick(view, getAdapterPosition());
                }
                return null;
            }
        });

        view.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        if (onLongclickLisetler !=null){
            onLongclickLisetler.onLongclick(getAdapterPosition());
        }
        // Returns true even with no listener, so every long press on the row is marked as handled.
        return true;
    }
}
