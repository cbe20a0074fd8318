/*
 * Binds head-to-head match rows into a RecyclerView list, with one row for each entry of the
 * bean's data list. Each bind adds up a side's regular, extra and penalty scores through
 * getScores, then writes the names, date and status text. The tag given at construction then
 * decides whether a result is marked. The head-to-head tag hides the status icon. The host and
 * guest tags highlight the side whose name equals the group's host or away name, and pick a win,
 * draw or loss icon as seen from that side.
 */
package com.prirotec.winscore.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotec.winscore.R;
import com.prirotec.winscore.bean.MatchH2HBean;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.ui.fragment.scores.MatchH2HFragment;
import com.prirotec.winscore.utils.DateUtils;
import com.prirotec.winscore.utils.TimeUtils;

import java.util.List;

public class MatchH2HRvAdapter extends RecyclerView.Adapter<MatchH2HRvAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Taken from the bean once at construction; if it is null, getItemCount reports zero rows.
     */
    private final List<MatchH2HBean.DataBean> mDataList;
    private final ScoresBean.GroupListBean mGroupListBean;
    private final String mTag;

    /**
     * tag must not be null, because onBindViewHolder switches on it; groupListBean is read only
     * under the host and guest tags.
     */
    public MatchH2HRvAdapter(Context context, MatchH2HBean matchH2HBean, String tag, ScoresBean.GroupListBean groupListBean) {
        this.mContext = context;
        this.mTag = tag;
        this.mGroupListBean = groupListBean;
        this.mDataList = matchH2HBean.getData();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_match_h2h, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MatchH2HBean.DataBean entity = mDataList.get(position);
        // Totals include extra and penalty scores, so a host with 1, -1 and 4 against a guest with
        // 1, -1 and 3 shows as 5:4.
        int hostTotal = getScores(entity.getHostScore(), entity.getHostOtScore(), entity.getHostPenaltyScore());
        int guestTotal = getScores(entity.getGuestScore(), entity.getGuestOtScore(), entity.getGuestPenaltyScore());
        holder.mTvScores.setText(String.format("%s:%s", hostTotal, guestTotal));
        holder.mTvHostName.setText(entity.getHost());
        holder.mTvGuestName.setText(entity.getGuest());
        // The factor is a long, so the product is computed in long arithmetic and cannot overflow
        // an int before DateUtils receives it.
        holder.mTvDate.setText(DateUtils.getMonthDay(entity.getMatchTime() * 1000L));
        holder.mTvTime.setText(TimeUtils.getTimeStatusText(entity.getMatchTime(), entity.getMatchStatus(), entity.getMatchTime(), entity.getGameStatus()));
        // Both names are reset to the default colour on every bind, because a recycled holder may
        // still be white from a highlighted row.
        holder.mTvHostName.setTextColor(mContext.getResources().getColor(R.color.text_color_485086));
        holder.mTvGuestName.setTextColor(mContext.getResources().getColor(R.color.text_color_485086));
        switch (mTag) {
            case MatchH2HFragment.MATCH_H2H_FRAGMENT_TAG_HEAD_TO_HEAD:
                holder.mIvStatus.setVisibility(View.INVISIBLE);
                break;
            case MatchH2HFragment.MATCH_H2H_FRAGMENT_TAG_HOST:
                // Compares against the text just set from getHost, so this is an exact,
                // case-sensitive string match with the group's host name.
                if (holder.mTvHostName.getText().toString().equals(mGroupListBean.getHName())) {
                    holder.mTvHostName.setTextColor(Color.WHITE);
                    if (hostTotal > guestTotal) {//赢
                        holder.mIvStatus.setImageResource(R.mipmap.match_h2h_img_win);
                    } else if (hostTotal == guestTotal) {//平
                        holder.mIvStatus.setImageResource(R.mipmap.match_h2h_img_draw);
                    } else {//输
                        holder.mIvStatus.setImageResource(R.mipmap.match_h2h_img_lost);
                    }
                }
                // The selected team may also appear as guest; if both checks match, this one runs
                // second and its icon is the one kept.
                if (holder.mTvGuestName.getText().toString().equals(mGroupListBean.getHName())) {
                    holder.mTvGuestName.setTextColor(Color.WHITE);
                    // From the guest column the comparison flips: at 1:2 the guest side won and
                    // gets the win icon.
                    if (hostTotal < guestTotal) {//赢
                        holder.mIvStatus.setImageResource(R.mipmap.match_h2h_img_win);
                    } else if (hostTotal == guestTotal) {//平
                        holder.mIvStatus.setImageResource(R.mipmap.match_h2h_img_draw);
                    } else {//输
                        holder.mIvStatus.setImageResource(R.mipmap.match_h2h_img_lost);
                    }
                }
                break;
            case MatchH2HFragment.MATCH_H2H_FRAGMENT_TAG_GUEST:
                // Same logic as the host tag, but matched against the group's away name.
                if (holder.mTvHostName.getText().toString().equals(mGroupListBean.getAName())) {
                    holder.mTvHostName.setTextColor(Color.WHITE);
                    if (hostTotal > guestTotal) {//赢
                        holder.mIvStatus.setImageResource(R.mipmap.match_h2h_img_win);
                    } else if (hostTotal == guestTotal) {//平
                        holder.mIvStatus.setImageResource(R.mipmap.match_h2h_img_draw);
                    } else {//输
                        holder.mIvStatus.setImageResource(R.mipmap.match_h2h_img_lost);
                    }
                }
                if (holder.mTvGuestName.getText().toString().equals(mGroupListBean.getAName())) {
                    holder.mTvGuestName.setTextColor(Color.WHITE);
                    if (hostTotal < guestTotal) {//赢
                        holder.mIvStatus.setImageResource(R.mipmap.match_h2h_img_win);
                    } else if (hostTotal == guestTotal) {//平
                        holder.mIvStatus.setImageResource(R.mipmap.match_h2h_img_draw);
                    } else {//输
                        holder.mIvStatus.setImageResource(R.mipmap.match_h2h_img_lost);
                    }
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvTime, mTvDate, mTvHostName, mTvScores, mTvGuestName;
        ImageView mIvStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvTime = itemView.findViewById(R.id.item_match_h2h_tv_time);
            mTvDate = itemView.findViewById(R.id.item_match_h2h_tv_date);
            mTvHostName = itemView.findViewById(R.id.item_match_h2h_tv_host_name);
            mTvScores = itemView.findViewById(R.id.item_match_h2h_tv_scores);
            mTvGuestName = itemView.findViewById(R.id.item_match_h2h_tv_guest_name);
            mIvStatus = itemView.findViewById(R.id.item_match_h2h_iv_status);
        }
    }

    /**
     * Adds up to three parts and skips any part equal to -1; for 2, -1 and 0 the result is 2, and
     * three -1 values give 0.
     */
    private int getScores(int score, int otScore, int penaltyScore) {
        int result = 0;
        if (score != -1) {
            result += score;
        }
        if (otScore != -1) {
            result += otScore;
        }
        if (penaltyScore != -1) {
            result += penaltyScore;
        }
        return result;
    }
}
