/*
 * Builds a contact list for a RecyclerView. Adapter position 0 is a header row with a summary of
 * friend requests and shortcuts; each CountrySortModel then appears at adapter position i + 1.
 * Rows are grouped by sortLetters: a letter heading shows at the first entry of each run, and a
 * divider shows between entries with the same letters. The SectionIndexer methods map letters to
 * list indices for a side index. Flags set through setters (type, showGuanli, showdelete,
 * showJinyan) turn on selection boxes and group admin actions, and the click callbacks report row
 * indices to the registered listeners.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talnevel.xs.R;
import com.talnevel.xs.core.utils.ext.ViewExtKt;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.entities.MessageEntivity;
import com.talnevel.xs.siliaonew.uis.activities.ChoseGroupActivity;
import com.talnevel.xs.siliaonew.uis.activities.FriendRequestActivity;
import com.talnevel.xs.siliaonew.uis.activities.LocalSearchActivity;
import com.talnevel.xs.siliaonew.uis.adapters.holder.FriendHolder;
import com.talnevel.xs.siliaonew.uis.widgets.sidebar.CountrySortModel;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.view.image.CircleImageView;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FriendAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {


    private Context context;
    /**
     * This is the caller's list itself, not a copy, so the selection handler writes isSelecte into
     * the caller's objects. It is null until a list is given, and then getItemCount returns 0.
     */
    private List<CountrySortModel> mFrientEntivities;
    private FriendListClickListener mItemClickListener;
    private onDeleteClickListener onDeleteClickListener;
    /**
     * When true, setheadlayout hides the header's views and attaches no header click handlers in
     * that bind.
     */
    private boolean hintHeadview;
    private onLongclickLisetler onLongclickLisetler;
    private onGuanliClickListener onGuanliClickListener;
    private boolean showGuanli;
    private onJinyanClickListener onJinyanClickListener;
    private boolean showJinyan;
    private OnSelectChangeListener onSelectChangeListener;

    /**
     * 是否显示选择按钮
     */
    private int type = 0;
    private boolean showdelete;
    /**
     * Summary of pending friend requests shown in the header. A null value or a message count of 0
     * shows the default new-friends entry instead.
     */
    private MessageEntivity messageEntivity;
    /**
     * Running count of checked rows passed to onSelectChangeListener. It starts at 0 and moves by
     * one only on each rlState click, and refresh does not reset it.
     */
    private int selectAmount = 0;


    /**
     * Stores the summary and rebinds every row so the header shows it.
     */
    public void setHasFriendApply(MessageEntivity messageEntivity) {
        this.messageEntivity = messageEntivity;
        notifyDataSetChanged();
    }

    /**
     * This setter, like the others below that do not call notify, only affects rows bound after
     * the call.
     */
    public void setShowGuanli(boolean showGuanli) {
        this.showGuanli = showGuanli;
    }

    public void setOnGuanliClickListener(onGuanliClickListener onGuanliClickListener) {
        this.onGuanliClickListener = onGuanliClickListener;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    public void setOnJinyanClickListener(onJinyanClickListener onJinyanClickListener) {
        this.onJinyanClickListener = onJinyanClickListener;
    }

    public void setShowJinyan(boolean showJinyan) {
        this.showJinyan = showJinyan;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShowdelete(boolean showdelete) {
        this.showdelete = showdelete;
    }

    public void setOnDeleteClickListener(onDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setHintHeadview(boolean hintHeadview) {
        this.hintHeadview = hintHeadview;
        notifyDataSetChanged();

    }

    public FriendAdpter(Context context, List<CountrySortModel> entivityList) {
        this.context = context;
        this.mFrientEntivities = entivityList;

    }


    public FriendAdpter(Context context, List<CountrySortModel> entivityList, int type) {
        this.context = context;
        this.mFrientEntivities = entivityList;
        this.type = type;

    }

    /**
     * Leaves the list null, so nothing shows, not even the header, until refresh supplies a list.
     */
    public FriendAdpter(Context context) {
        this.context = context;
    }


    /**
     * Swaps in the new list and rebinds everything; selectAmount keeps its old count.
     */
    public void refresh(List<CountrySortModel> entivityList) {
        this.mFrientEntivities = entivityList;
        notifyDataSetChanged();
    }


    /**
     * 获取首字母顺序排列Position
     */
    @Override
    public int getPositionForSection(int section) {
        // Scans in list order and returns the first list index whose upper-cased first sort letter
        // equals the section code. For example, section 'B' (66) with letters A, A, B gives 2, and
        // that row sits at adapter position 3 because of the header. A letter with no entry
        // returns 0.
        for (int i = 0; i < mFrientEntivities.size(); i++) {
            String sortStr = mFrientEntivities.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public Object[] getSections() {
        // Returns null, so no section array is offered; callers rely on the two mapping methods.
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Takes a list index, not an adapter position, and returns the first sort letter as its
        // char code, so "C" gives 67. Unlike getPositionForSection, this letter is not
        // upper-cased.
        return mFrientEntivities.get(position).sortLetters.charAt(0);
    }

    public void setOnLongclickLisetler(onLongclickLisetler onLongclickLisetler) {
        this.onLongclickLisetler = onLongclickLisetler;
    }

    public void setItemClickListener(FriendListClickListener ClickListener) {
        this.mItemClickListener = ClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the parent's context; later binds use it for Glide loads and for starting
        // activities from header clicks.
        context = parent.getContext();
        // viewType equals the adapter position (see getItemViewType), so only position 0 gets the
        // header layout.
        switch (viewType){
            case 0:
                View head=LayoutInflater.from(context).inflate(R.layout.friend_head_item, parent, false);

                return new HeadHolder(head);
            default:
                View view = LayoutInflater.from(context).inflate(R.layout.child_item_layout, parent, false);
                // The listeners are passed by value when the holder is created, so a listener set
                // later reaches only holders created after that.
                return new FriendHolder(view, mItemClickListener, onLongclickLisetler);

        }
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder ho, final int position) {
        // Position 0 is always the header; every other adapter position maps to list index
        // position - 1.
        if(position == 0){
            HeadHolder holder = (HeadHolder) ho;
            setheadlayout(holder,position);
            return;
        }
        FriendHolder holder = (FriendHolder) ho;
        setitemlayout(holder,position);



    }

    private void setitemlayout(final FriendHolder holder, final int position){
        // In selection mode, rows whose period is "1" appear disabled at half opacity, and their
        // click handler ignores taps.
        if (1 == type) {

            String perioal = mFrientEntivities.get((position - 1)).getPeriod();
            if(perioal != null && perioal.equals("1")){
                holder.state_image.setVisibility(View.VISIBLE);
                holder.state_image.setEnabled(false);
                holder.state_image.setAlpha(0.5f);
                holder.viewState.setSelected(true);
            }else{
                holder.state_image.setEnabled(true);
                holder.state_image.setAlpha(1f);
                holder.state_image.setVisibility(View.VISIBLE);
            }

            holder.rlState.setVisibility(View.VISIBLE);

            holder.viewState.setSelected(mFrientEntivities.get((position - 1)).isSelecte);

            // The handler captures this bind's position. It flips the model's isSelecte, rebinds
            // the row and reports the new count.
            ViewExtKt.click(holder.rlState, new Function1<RelativeLayout, Unit>() {
                @Override
                public Unit invoke(RelativeLayout relativeLayout) {
                    // Returning early keeps locked rows from changing state and leaves
                    // selectAmount untouched.
                    if ("1".equals(mFrientEntivities.get((position - 1)).getPeriod())) return null;
                    mFrientEntivities.get((position - 1)).setSelecte(!mFrientEntivities.get((position - 1)).isSelecte);
                    FriendAdpter.this.notifyItemChanged(holder.getAdapterPosition());

                    if(onSelectChangeListener != null){
                        if(mFrientEntivities.get((position - 1)).isSelecte){
                            // The pre-increment means the listener gets the updated count: with
                            // two rows checked, checking a third reports 3.
                            onSelectChangeListener.onChange(++selectAmount);
                        }else{
                            onSelectChangeListener.onChange(--selectAmount);
                        }
                    }
                    return null;
                }
            });



        } else {
            // Outside selection mode, both the box and its touch area are removed.
            holder.state_image.setVisibility(View.GONE);
            holder.rlState.setVisibility(View.GONE);

        }

        //1群主2管理员3成员
        String theRole = mFrientEntivities.get(position-1).getRole();
        // Role "1" gets no admin buttons. Role "2" offers a change to "3", role "3" offers a
        // change to "2", and both offer the qunzhu action with role "1". Every call passes list
        // index position - 1.
        if (!TextUtils.isEmpty(theRole)) {
            if (theRole.equals("1")) {
                holder.tvView.setText("群主");
                holder.guanLi.setVisibility(View.GONE);
                holder.qunzhu.setVisibility(View.GONE);
            } else if (theRole.equals("2")) {
                holder.tvView.setText("管理员");
                holder.guanLi.setText("取消管理员");
                holder.guanLi.setVisibility(View.VISIBLE);
                holder.qunzhu.setVisibility(View.VISIBLE);
                holder.qunzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onGuanliClickListener.onlcikcqunzhu(position - 1, "1");
                    }
                });

                holder.guanLi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onGuanliClickListener.onlcikcguanli(position - 1, "3");
                    }
                });

            } else if (theRole.equals("3")) {
                holder.tvView.setText("成员");
                holder.guanLi.setText("设为管理员");
                holder.guanLi.setVisibility(View.VISIBLE);
                holder.qunzhu.setVisibility(View.VISIBLE);
                holder.qunzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onGuanliClickListener.onlcikcqunzhu(position - 1, "1");
                    }
                });

                holder.guanLi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onGuanliClickListener.onlcikcguanli(position - 1, "2");
                    }
                });

            }
        }else{
            // A null or empty role is shown as a member with no admin buttons.
            holder.tvView.setText("成员");
            holder.guanLi.setVisibility(View.GONE);
            holder.qunzhu.setVisibility(View.GONE);
        }
        // showGuanli controls the whole container, so the buttons configured above only appear
        // when it is true.
        if(showGuanli){
            holder.guanLilayout.setVisibility(View.VISIBLE);
        }else{
            holder.guanLilayout.setVisibility(View.GONE);
        }

        // The delete button is hidden on the row whose id, turned into a string, equals App's
        // myUserId.
        if (showdelete) {
            Log.i("info", "setitemlayout: "+mFrientEntivities.get((position - 1)).getId());
            if((""+mFrientEntivities.get((position - 1)).getId()).equals(App.getInstance().myUserId)){
                holder.tvDelete.setVisibility(View.GONE);
            }else{
                holder.tvDelete.setVisibility(View.VISIBLE);
            }
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback receives the list index, not the adapter position.
                    if (onDeleteClickListener != null)
                        onDeleteClickListener.ondeleteclick(position - 1);
                }
            });
        }
        // The mute button appears only when showJinyan is on, on rows other than the current
        // user's, and for rows whose role is empty or is neither "1" nor "2".
        if (showJinyan) {
            if (!(""+mFrientEntivities.get((position - 1)).getId()).equals(App.getInstance().myUserId)) {

                if(!TextUtils.isEmpty(theRole)){
                    if (theRole.equals("1")|theRole.equals("2")) {
                        holder.jinYan.setVisibility(View.GONE);
                    } else {
                        holder.jinYan.setVisibility(View.VISIBLE);
                    }
                }else{
                    holder.jinYan.setVisibility(View.VISIBLE);
                }

                String isBanned = mFrientEntivities.get((position - 1)).getIsBanned();

                // An isBanned value of "1" labels the button as lifting the mute; any other value,
                // or null or empty, labels it as muting.
                if (!TextUtils.isEmpty(isBanned)){
                    if (isBanned.equals("1")) {
                        holder.jinYan.setText("取消禁言");
                    } else {
                        holder.jinYan.setText("禁言");
                    }
                }else{
                    holder.jinYan.setText("禁言");
                }

            } else {
                holder.jinYan.setVisibility(View.GONE);
            }
        } else {
            holder.jinYan.setVisibility(View.GONE);
        }

        // This listener is attached on every row, even where the button is hidden. Unlike the
        // other callbacks, it passes the adapter position, so the list index is position - 1.
        holder.jinYan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onJinyanClickListener != null)
                    onJinyanClickListener.onjinyan(position);
            }
        });


        GlideUtils.loadHeadCircularImage(context, mFrientEntivities.get((position - 1)).getHeadUrl(), holder.head_image);
        String name;
        // The remark is used whenever it is non-null, even if it is empty; only a null remark
        // falls back to the nickname.
        if (null != mFrientEntivities.get((position - 1)).getRemark()) {
            name = mFrientEntivities.get((position - 1)).getRemark();
        } else {
            name = mFrientEntivities.get((position - 1)).getNickName();

        }
        holder.name.setText(name);
        holder.realName.setText(mFrientEntivities.get((position - 1)).getRealName());
        holder.text_pinyin.setText(mFrientEntivities.get((position - 1)).sortLetters);
        // section is this row's list index. The heading letter shows on the first entry or when
        // the letters differ from the previous entry, so letters A, A, B show it on indices 0 and
        // 2 only.
        int section = position-1;
        //与上一项首字母不同时显示分组字母
        if (section > 0) {

            String character1 = mFrientEntivities.get((section - 1)).sortLetters;
            String character = mFrientEntivities.get((section)).sortLetters;
            if (character1.equals(character)) {
                holder.text_pinyin.setVisibility(View.GONE);

            } else {
                holder.text_pinyin.setVisibility(View.VISIBLE);
            }

        } else {
            holder.text_pinyin.setVisibility(View.VISIBLE);
        }

        // item_detail is hidden on every row.
        holder.item_detail.setVisibility(View.GONE);
        // The divider shows only when the next entry has the same sort letters.
        // mFrientEntivities.get(position) is that next entry because position = section + 1. The
        // last entry never gets a divider, so A, A, B show a line under index 0 only.
        if ((section) < mFrientEntivities.size() - 1) {
            String character = mFrientEntivities.get((section)).sortLetters;
            String character2 = (mFrientEntivities.get(position)).sortLetters;
            if (character.equals(character2)) {
                holder.line.setVisibility(View.VISIBLE);

            } else {
                holder.line.setVisibility(View.GONE);

            }
        } else {
            holder.line.setVisibility(View.GONE);
        }
    }
    private void setheadlayout(final HeadHolder holder, int position){
        // In the hidden state, no header click handlers are attached in this bind.
        if (hintHeadview) {
            holder.headlayout.setVisibility(View.GONE);
            holder.newfriends.setVisibility(View.GONE);
            holder.groups.setVisibility(View.GONE);
        } else {
            holder.headlayout.setVisibility(View.VISIBLE);
            if(messageEntivity != null && messageEntivity.getMessageNum() > 0){
                if(messageEntivity.getMessageNum() > 0){
                    holder.redDot.setVisibility(View.VISIBLE);
                    // Counts above 99 are capped, so 150 shows "99".
                    if(messageEntivity.getMessageNum() > 99){
                        holder.redDot.setText("99");
                    }else{
                        holder.redDot.setText(messageEntivity.getMessageNum() + "");
                    }
                }else{
                    holder.redDot.setVisibility(View.GONE);
                }
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvNickName.setText(messageEntivity.getNick());
                holder.tvName.setText("新闪用户：" +messageEntivity.getNick());
                GlideUtils.loadHeadCircularImage(context,messageEntivity.getImgUrl(),holder.ivIcon);
            }else{
                holder.tvName.setVisibility(View.GONE);
                holder.redDot.setVisibility(View.GONE);
                holder.ivIcon.setImageResource(R.drawable.newfriend);
                holder.tvNickName.setText("新的朋友");
            }
            ViewExtKt.click(holder.newfriends, new Function1<LinearLayout, Unit>() {
                @Override
                public Unit invoke(LinearLayout linearLayout) {
                    context.startActivity(new Intent(context, FriendRequestActivity.class));
                    return null;
                }
            });

            ViewExtKt.click(holder.groups, new Function1<LinearLayout, Unit>() {
                @Override
                public Unit invoke(LinearLayout linearLayout) {
                    Intent intent = new Intent(context, ChoseGroupActivity.class);
                    intent.putExtra("tag", 1);
                    context.startActivity(intent);
                    return null;
                }
            });
            ViewExtKt.click(holder.llSearch, new Function1<LinearLayout, Unit>() {
                @Override
                public Unit invoke(LinearLayout linearLayout) {
                    context.startActivity(new Intent(context, LocalSearchActivity.class));
                    return null;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the header, so 5 friends give 6 items. A null list gives 0, so the
        // header does not show either.
        return mFrientEntivities != null ? mFrientEntivities.size() +1: 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, and only 0 selects the header in onCreateViewHolder.
        return position;
    }

    /**
     * Receives the adapter position of the tapped row, which counts the header.
     */
    public interface onJinyanClickListener {
        void onjinyan(int position);
    }


    public interface FriendListClickListener {
        void onAgreeNewFriendClick(View view, int position);
    }

    /**
     * Both methods get the list index and a role string: "2" or "3" from guanli, and always "1"
     * from qunzhu.
     */
    public interface onGuanliClickListener {
        void onlcikcguanli(int position, String role);

        void onlcikcqunzhu(int position, String role);
    }

    /**
     * Receives the list index of the row.
     */
    public interface onDeleteClickListener {
        void ondeleteclick(int position);
    }

    public interface onLongclickLisetler {
        void onLongclick(int position);
    }

    /**
     * Receives the running selectAmount after each toggle.
     */
    public interface OnSelectChangeListener{
        void onChange(int amount);
    }
    /**
     * Holds the views of the header row inflated from friend_head_item.
     */
    class HeadHolder extends RecyclerView.ViewHolder {

        LinearLayout newfriends;
        LinearLayout groups;
        LinearLayout headlayout;
        LinearLayout llSearch;
        CircleImageView ivIcon;
        TextView tvNickName;
        TextView redDot;
        TextView tvName;
        public HeadHolder(View itemView) {
            super(itemView);
            newfriends = itemView.findViewById(R.id.new_friends);
            groups = itemView.findViewById(R.id.group);
            headlayout = itemView.findViewById(R.id.head_layout);
            llSearch = itemView.findViewById(R.id.ll_search);
            tvNickName = itemView.findViewById(R.id.tv_nick_name);
            tvName = itemView.findViewById(R.id.tv_name);
            llSearch = itemView.findViewById(R.id.ll_search);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            redDot = itemView.findViewById(R.id.red_dot);
        }
    }
}
