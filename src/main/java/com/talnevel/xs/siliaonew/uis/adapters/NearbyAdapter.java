/*
 * Shows one RecyclerView row per entry of the given list. onCreateViewHolder inflates item_nearby,
 * and the holder finds its two text views once per row view. onBindViewHolder then fills them from
 * the entry at the given position. The list is kept by reference and read on every bind and count.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.entities.NearbyEntivity;

import java.util.List;

/**
 * 附近的人：每行显示性别和位置
 */
public class NearbyAdapter extends RecyclerView.Adapter<NearbyAdapter.NearbyHolder> {
    private final Context context;
    private final List<NearbyEntivity.ListBean> nearbys;

    public NearbyAdapter(Context context, List<NearbyEntivity.ListBean> nearbys) {
        this.context = context;
        this.nearbys = nearbys;
    }

    @Override
    public NearbyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NearbyHolder(LayoutInflater.from(context).inflate(R.layout.item_nearby, parent, false));
    }

    @Override
    public void onBindViewHolder(NearbyHolder holder, int position) {
        NearbyEntivity.ListBean bean = nearbys.get(position);
        holder.tvSex.setText(bean.getSex());
        // Latitude and longitude are joined with a comma and a space, so 31.2 and 121.5 show as
        // "31.2, 121.5".
        holder.tvLocation.setText(bean.getLatitude() + ", " + bean.getLongitude());
    }

    @Override
    public int getItemCount() {
        return nearbys.size();
    }

    static class NearbyHolder extends RecyclerView.ViewHolder {
        final TextView tvSex;
        final TextView tvLocation;

        NearbyHolder(View view) {
            super(view);
            tvSex = (TextView) view.findViewById(R.id.tv_sex);
            tvLocation = (TextView) view.findViewById(R.id.tv_location);
        }
    }
}
