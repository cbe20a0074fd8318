/*
 * Shows a list of countries, where each row has a flag loaded by Glide from the entry's flag value
 * and the country name. Taps are passed on as positions to the listener set through
 * setItemClickListener. The owner can turn a position back into its entry with getItem.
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
import com.prirotec.winscore.bean.MenuBean;
import com.prirotec.winscore.impl.ItemClickListener;

import java.util.List;

public class MenuRvAdapter extends RecyclerView.Adapter<MenuRvAdapter.ViewHolder> {
    private final Context mContext;
    private List<MenuBean.DataBean.CountryListBean> mDataList;
    /**
     * Optional, and it may be set before or after rows are bound, because it is read only when a
     * tap happens.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * There is no bounds check, so position must lie between 0 and getItemCount() minus one.
     */
    public MenuBean.DataBean.CountryListBean getItem(int position) {
        return mDataList.get(position);
    }

    public MenuRvAdapter(Context context, List<MenuBean.DataBean.CountryListBean> data) {
        this.mContext = context;
        this.mDataList = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(mContext).load(mDataList.get(position).getCountryFlag()).into(holder.mIvIcon);
        holder.mTvName.setText(mDataList.get(position).getCountryName());
        // A new listener is attached on every bind and captures this bind's position, so a
        // recycled row reports the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClickListener(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvIcon;
        TextView mTvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvIcon = itemView.findViewById(R.id.item_menu_iv_icon);
            mTvName = itemView.findViewById(R.id.item_menu_tv_name);
        }
    }
}
