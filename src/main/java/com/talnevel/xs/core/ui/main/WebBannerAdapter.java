/*
 * Supplies banner item views for a RecyclerView from a list of recommended-goods beans. Each item
 * shows its bean's picture, loaded with Glide, and the goods name. It gets a dark background when
 * its position equals currentPos and a light one otherwise. A click on an item's row reports that
 * item's list index to the listener set through setOnBannerItemClickListener.
 */
package com.talnevel.xs.core.ui.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnevel.xs.R;
import com.talnevel.xs.core.bean.RecommendGoodsBean;
import com.talnevel.xs.core.widget.banner.BannerLayout;

import java.util.List;

public class WebBannerAdapter extends RecyclerView.Adapter<WebBannerAdapter.MzViewHolder> {
    /**
     * Kept as passed in, so item count and binding use the list's current contents.
     */
    private List<RecommendGoodsBean> dataList;
    private Context context;

    /**
     * Read only when a click happens, so a listener set after binding still gets clicks; null
     * means clicks are ignored.
     */
    private BannerLayout.OnBannerItemClickListener onBannerItemClickListener;
    public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener onBannerItemClickListener){
        this.onBannerItemClickListener=onBannerItemClickListener;
    }

    public WebBannerAdapter(Context context, List<RecommendGoodsBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public MzViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the item view to the RecyclerView.
        return new MzViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_top_gallery, parent, false));
    }

    /**
     * Adapter position that gets the dark background; it starts at 1 and nothing in this class
     * changes it.
     */
    int currentPos = 1;

    @Override
    public void onBindViewHolder(final MzViewHolder holder, final int position) {
        // Also keeps the modulo below from dividing by zero.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // wrap the adapter position into the data range
        final int realPosition = position % dataList.size();
        RecommendGoodsBean carouselBean = dataList.get(realPosition);
        Glide.with(context).load(carouselBean.getIndexPicUrl()).into(holder.ivGoods);
        // Compared with the raw adapter position: with currentPos 1, the second item is dark.
        if (currentPos == position) {
            holder.ivBg.setImageResource(R.drawable.banner_good_yellow_dark);
        } else {
            holder.ivBg.setImageResource(R.drawable.banner_good_yellow_light);
        }
        // A fresh listener on each bind makes a recycled holder report its current item's index.
        holder.llBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerItemClickListener != null) {
                    onBannerItemClickListener.onItemClick(realPosition);
                }
            }
        });
        holder.tvGoodName.setText(carouselBean.getGoodName());
    }

    @Override
    public int getItemCount() {
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    /**
     * Looks up the item's views once, so binding reuses them.
     */
    class MzViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGoods;
        ImageView ivBg;
        TextView tvGoodName;
        LinearLayout llBanner;

        MzViewHolder(View itemView) {
            super(itemView);
            ivGoods = (ImageView) itemView.findViewById(R.id.iv_top_goods_item);
            ivBg = (ImageView) itemView.findViewById(R.id.iv_good_bg);
            tvGoodName = (TextView) itemView.findViewById(R.id.tv_price_top_goods_item);
            llBanner = (LinearLayout) itemView.findViewById(R.id.ll_banner);
        }
    }
}
