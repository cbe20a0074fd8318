/*
 * Shows a league table in a RecyclerView, with one row per team in the order of the given list.
 * Each row takes its rank from its position. Its name, P, GD and PTS values come from the matching
 * table entry.
 */
package com.prirotec.winscore.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotec.winscore.R;
import com.prirotec.winscore.bean.MatchTableBean;

import java.util.List;

public class MatchTableRvAdapter extends RecyclerView.Adapter<MatchTableRvAdapter.ViewHolder> {

    private final Context mContext;
    private final List<MatchTableBean.DataBean.TableListBean> mDataList;

    public MatchTableRvAdapter(Context context, List<MatchTableBean.DataBean.TableListBean> tableList) {
        this.mContext = context;
        this.mDataList = tableList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_match_table, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The rank is position plus one, so the first entry shows 1; the list must already be in
        // standings order.
        holder.mTvIndex.setText(String.format("%s", position + 1));
        holder.mTvTitle.setText(mDataList.get(position).getTeamName());
        // Values go through %s so that setText receives text; an int passed directly would select
        // the resource-id overload.
        holder.mTvP.setText(String.format("%s", mDataList.get(position).getP()));
        holder.mTvGD.setText(String.format("%s", mDataList.get(position).getGd()));
        holder.mTvPTS.setText(String.format("%s", mDataList.get(position).getPts()));
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty table instead of an exception.
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvIndex, mTvTitle, mTvP, mTvGD, mTvPTS;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvIndex = itemView.findViewById(R.id.item_match_table_tv_index);
            mTvTitle = itemView.findViewById(R.id.item_match_table_tv_title);
            mTvP = itemView.findViewById(R.id.item_match_table_tv_p);
            mTvGD = itemView.findViewById(R.id.item_match_table_tv_gd);
            mTvPTS = itemView.findViewById(R.id.item_match_table_tv_pts);
        }
    }
}
