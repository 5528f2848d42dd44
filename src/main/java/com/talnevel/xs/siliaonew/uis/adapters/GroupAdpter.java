/*
 * Binds group entities to rows of item_group_list, showing each group's first avatar and its name.
 * Taps are handled in GroupHolder, which gets the listener held when the holder is created.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.entities.ImGroupEntivity;
import com.talnevel.xs.siliaonew.uis.adapters.holder.GroupHolder;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

public class GroupAdpter extends RecyclerView.Adapter<GroupHolder> {


    private Context context;
    /**
     * This is the caller's list itself; until one is given it is null and no rows show.
     */
    private List<ImGroupEntivity> mGroupEntivities;
    private GroupListClickListener mItemClickListener;

    public GroupAdpter(Context context, List<ImGroupEntivity> entivityList) {
        this.context = context;
        this.mGroupEntivities = entivityList;

    }


    public GroupAdpter(Context context) {
        this.context = context;
    }


    public void refresh(List<ImGroupEntivity> entivityList) {
        this.mGroupEntivities = entivityList;
        notifyDataSetChanged();
    }

    public void setItemClickListener(GroupListClickListener ClickListener) {
        this.mItemClickListener = ClickListener;
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context for the Glide load in onBindViewHolder.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_list, parent, false);
        return new GroupHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(final GroupHolder holder, final int position) {
        String s = mGroupEntivities.get(position).getHeadUrl();
        Log.i("GroupAdapter", "onBindViewHolder: 头像："+s);
        // headUrl may hold several comma-separated URLs, and only the first is loaded:
        // "a.png,b.png" loads a.png, and a value with no comma is used whole.
        String[] split = s.split(",");
        // Holders are recycled, so each bind clears and hides the multi-avatar views and leaves
        // only the single image visible.
        holder.tribeAvatar.removeAllViews(); //先清空数据
        holder.tribeAvatar.setVisibility(View.GONE);
        holder.img.setVisibility(View.VISIBLE);
        holder.imgLine.setVisibility(View.GONE);
        GlideUtils.loadHeadGroupCircularImage(context,split[0],holder.img);


        holder.name.setText(mGroupEntivities.get(position).getName());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mGroupEntivities != null ? mGroupEntivities.size() : 0;
    }

    public interface GroupListClickListener {
        void onGroupListClick(View view, int position);
    }
}
