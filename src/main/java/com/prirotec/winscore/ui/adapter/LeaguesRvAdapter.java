/*
 * Shows leagues as rows with a flag image, an area name and a league name, and lets the owner grow
 * or shrink the list in place. addItem and deleteItem change the backing list and send the
 * matching notification, so only the affected rows animate. Row taps go to an optional listener of
 * type BaseLoadMoreRecyclerAdapter.ItemClickListener.
 */
package com.prirotec.winscore.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prirotec.winscore.R;
import com.prirotec.winscore.bean.LeaguesListBean;

import java.util.List;

public class LeaguesRvAdapter extends RecyclerView.Adapter<LeaguesRvAdapter.ViewHolder> {

    private final Context mContext;
    private final List<LeaguesListBean.DataBean> mDataList;
    private BaseLoadMoreRecyclerAdapter.ItemClickListener itemClickListener;

    public void setItemClickListener(BaseLoadMoreRecyclerAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public LeaguesRvAdapter(Context context, List<LeaguesListBean.DataBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    /**
     * position must be below the current list size, since the list is read directly.
     */
    public LeaguesListBean.DataBean getItem(int position) {
        return mDataList.get(position);
    }

    public void addItem(List<LeaguesListBean.DataBean> dataBeans) {
        // Null or empty input changes nothing and sends no notification. Otherwise the new rows
        // are appended after the old ones: 10 old and 5 new fill positions 10 to 14. The backing
        // list must be non-null and must accept addAll.
        if (dataBeans != null && dataBeans.size() > 0) {
            int start = this.mDataList.size();
            this.mDataList.addAll(dataBeans);
            this.notifyItemRangeInserted(start, dataBeans.size());
        }
    }

    public void deleteItem(int id) {
        int index = -1;
        // The scan runs to the end and keeps the last match, so with duplicate ids only the last
        // such row is removed. No match leaves the list unchanged.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getId() == id) {
                index = i;
            }
        }
        if (index != -1) {
            this.mDataList.remove(index);
            notifyItemRemoved(index);
        }
    }

    @NonNull
    @Override
    public LeaguesRvAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_leagues, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LeaguesRvAdapter.ViewHolder holder, int position) {

        Glide.with(mContext).load(mDataList.get(position).getFlag()).into(holder.mIvIcon);
        holder.mTvCountryName.setText(mDataList.get(position).getArea());
        holder.mTvLeaguesName.setText(mDataList.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Clicks do nothing until a listener is set. The listener receives the
                    // row's position now, which a removal above it may have moved since binding.
                    itemClickListener.onItemClickListener(holder.getAdapterPosition(), holder.itemView);
                }
            }
        });

    }

    @Override
    public int getItemCount() {

        // A null list gives zero rows, but addItem and deleteItem still need a non-null list.
        return mDataList != null ? mDataList.size() : 0;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvIcon;
        TextView mTvLeaguesName, mTvCountryName;

        public ViewHolder(View view) {
            super(view);
            mIvIcon = view.findViewById(R.id.item_leagues_iv_icon);
            mTvLeaguesName = view.findViewById(R.id.item_leagues_tv_leagues_name);
            mTvCountryName = view.findViewById(R.id.item_leagues_tv_country_name);
        }
    }
}
