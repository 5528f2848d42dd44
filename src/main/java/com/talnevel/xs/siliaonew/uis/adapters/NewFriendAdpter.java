/*
 * Lists friend requests and reports taps through one callback that carries a type code. refresh
 * swaps in a new list and redraws the rows. Each bind loads the avatar with GlideUtils, sets the
 * name and content, and attaches two click handlers. The listener may be set at any time, because
 * the handlers read the field when they are tapped.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.entities.MessageEntivity;
import com.yuyh.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新朋友(好友申请)列表：点条目回调 type 0(查看资料)，点“接受”回调 type 1
 */
public class NewFriendAdpter extends RecyclerView.Adapter<NewFriendAdpter.NewFriendHolder> {

    public interface NewFriendListClickListener {
        void onAgreeNewFriendClick(View v, int position, int type);
    }

    private final Context context;
    /**
     * The list starts empty, so getItemCount returns zero until the first refresh.
     */
    private List<MessageEntivity> messageEntivities = new ArrayList<>();
    private NewFriendListClickListener itemClickListener;

    public NewFriendAdpter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(NewFriendListClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The given list replaces the current one by reference, and notifyDataSetChanged rebinds every
     * visible row. A null list makes the next getItemCount throw.
     */
    public void refresh(List<MessageEntivity> messageEntivities) {
        this.messageEntivities = messageEntivities;
        notifyDataSetChanged();
    }

    @Override
    public NewFriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewFriendHolder(LayoutInflater.from(context).inflate(R.layout.item_new_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(final NewFriendHolder holder, int position) {
        MessageEntivity entivity = messageEntivities.get(position);
        GlideUtils.loadHeadCircularImage(context, entivity.getImgUrl(), holder.head);
        holder.name.setText(entivity.getNick());
        holder.content.setText(entivity.getContent());
        // Both handlers are replaced on every bind because holders are reused. The position comes
        // from getAdapterPosition at click time, so it follows moves made after binding. It can be
        // -1 (NO_POSITION) while a data change is still waiting for layout.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onAgreeNewFriendClick(v, holder.getAdapterPosition(), 0);
                }
            }
        });
        holder.agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The accept button goes to the same callback as the row tap. The receiver
                    // tells the two apart only by this last argument.
                    itemClickListener.onAgreeNewFriendClick(v, holder.getAdapterPosition(), 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return messageEntivities.size();
    }

    static class NewFriendHolder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name;
        final TextView content;
        final Button agree;

        NewFriendHolder(View view) {
            super(view);
            head = (ImageView) view.findViewById(R.id.img_head);
            name = (TextView) view.findViewById(R.id.tv_name);
            content = (TextView) view.findViewById(R.id.tv_content);
            agree = (Button) view.findViewById(R.id.bt_agree);
        }
    }
}
