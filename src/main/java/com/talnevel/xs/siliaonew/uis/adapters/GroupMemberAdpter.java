/*
 * Binds group members to item_group_member_list cells. Each cell loads the member's avatar and,
 * when type is 1, also shows the nickname from ToolsUtils.getNick. Data comes from the list
 * constructor or from refresh. Taps go to the listener passed to GroupMemberHolder when the holder
 * is created.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity;
import com.talnevel.xs.siliaonew.uis.adapters.holder.GroupMemberHolder;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

public class GroupMemberAdpter extends RecyclerView.Adapter<GroupMemberHolder> {


    private Context context;
    /**
     * This is null after the two context-only constructors, which keeps the count at 0 until
     * refresh.
     */
    private List<ImFriendEntivity> mFriendEntivities;
    private GroupMemberListClickListener mItemClickListener;
    /**
     *  为1时显示成员昵称
     */
    private int type = 0;

    public GroupMemberAdpter(Context context)
    {
        this.context = context;
    }

    /**
     * Pass 1 to show member names under the avatars.
     */
    public GroupMemberAdpter(Context context,int type)
    {
        this.context = context;
        this.type = type;
    }

    public GroupMemberAdpter(Context context, List<ImFriendEntivity> imFriendEntivities){

        this.context = context;
        this.mFriendEntivities = imFriendEntivities;
    }

    /**
     * Returns the held list itself, not a copy, so the caller sees the same objects the adapter
     * binds.
     */
    public List<ImFriendEntivity> getmFriendEntivities(){
        return mFriendEntivities;

    }

    /**
     * Replaces the list and rebinds every cell.
     */
    public void refresh(List<ImFriendEntivity> Entivities) {
        this.mFriendEntivities = Entivities;
        notifyDataSetChanged();
    }

    public void setItemClickListener(GroupMemberListClickListener ClickListener) {
        this.mItemClickListener = ClickListener;
    }

    @Override
    public GroupMemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the parent's context for the Glide loads in onBindViewHolder.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member_list, parent, false);
        return new GroupMemberHolder(view,mItemClickListener);
    }

    @Override
    public void onBindViewHolder(final GroupMemberHolder holder, final int position) {
        GlideUtils.loadHeadCircularImage(context,mFriendEntivities.get(position).getHeadUrl(),holder.img);
        // Only type 1 touches the name view; the avatar loads for every type.
        if(type == 1){
            holder.txt_name.setText(ToolsUtils.getNick(mFriendEntivities.get(position)));
            holder.txt_name.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mFriendEntivities != null ? mFriendEntivities.size() : 0;
    }
    public interface GroupMemberListClickListener {
        void onGroupMemberListClick(View view, int position);
    }

}
