/*
 * Lists match events in a RecyclerView, with one row per event. The minute goes in the time view
 * and the player name goes on the host or guest side. Each bind first hides every optional view.
 * eventSide then picks the host column when it equals 1 and the guest column otherwise. The event
 * id picks which icon, short label and score appear on that side. Ids outside the switch leave
 * only the time and the name visible.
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

import com.prirotec.winscore.R;
import com.prirotec.winscore.bean.MatchInfoBean;

import java.util.List;

public class MatchInfoRvAdapter extends RecyclerView.Adapter<MatchInfoRvAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Kept as the reference the caller passed; it must not be null, since getItemCount reads its
     * size directly.
     */
    private final List<MatchInfoBean.DataBean.EventListBean> mDataList;

    public MatchInfoRvAdapter(Context context, List<MatchInfoBean.DataBean.EventListBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_match_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MatchInfoBean.DataBean.EventListBean eventListBean = mDataList.get(position);
        holder.mTvTime.setText(eventListBean.getEventMinute());
        // Every optional view is reset before the switch because holders are recycled; without
        // this, a card icon from an earlier row could stay on this one.
        holder.mTvHostName.setVisibility(View.INVISIBLE);
        holder.mTvScore.setVisibility(View.INVISIBLE);
        holder.mTvGuestName.setVisibility(View.INVISIBLE);
        holder.mIvHostStatus.setVisibility(View.INVISIBLE);
        holder.mIvGuestStatus.setVisibility(View.INVISIBLE);
        // The label views use GONE rather than INVISIBLE so they take no space when empty, while
        // the other views keep their space and the columns stay aligned.
        holder.mTvHostStatus.setVisibility(View.GONE);
        holder.mTvGuestStatus.setVisibility(View.GONE);
        // Any side value other than 1, such as 0 or 2, is drawn on the guest side.
        if (eventListBean.getEventSide() == 1) {
            holder.mTvHostName.setText(eventListBean.getEventUser());
            holder.mTvHostName.setVisibility(View.VISIBLE);
        } else {
            holder.mTvGuestName.setText(eventListBean.getEventUser());
            holder.mTvGuestName.setVisibility(View.VISIBLE);
        }
        switch (eventListBean.getEventId()) {
            // Ids 31, 1 and 6 share one branch: a football icon on the acting side plus the score
            // text in the centre.
            case 31:
            case 1:
            case 6:
                if (eventListBean.getEventSide() == 1) {
                    holder.mIvHostStatus.setImageResource(R.mipmap.img_football);
                    holder.mIvHostStatus.setVisibility(View.VISIBLE);
                } else {
                    holder.mIvGuestStatus.setImageResource(R.mipmap.img_football);
                    holder.mIvGuestStatus.setVisibility(View.VISIBLE);
                }
                holder.mTvScore.setVisibility(View.VISIBLE);
                holder.mTvScore.setText(eventListBean.getScore());
                break;
            // Ids 2 and 5 draw the same as the branch above, but add a P label next to the icon.
            case 2:
            case 5:
                if (eventListBean.getEventSide() == 1) {
                    holder.mIvHostStatus.setImageResource(R.mipmap.img_football);
                    holder.mIvHostStatus.setVisibility(View.VISIBLE);
                    holder.mTvHostStatus.setText("P");
                    holder.mTvHostStatus.setVisibility(View.VISIBLE);
                } else {
                    holder.mIvGuestStatus.setImageResource(R.mipmap.img_football);
                    holder.mIvGuestStatus.setVisibility(View.VISIBLE);
                    holder.mTvGuestStatus.setText("P");
                    holder.mTvGuestStatus.setVisibility(View.VISIBLE);
                }
                holder.mTvScore.setVisibility(View.VISIBLE);
                holder.mTvScore.setText(eventListBean.getScore());
                break;
            // Drawn like the goal branches but labelled OG; the icon still goes to the eventSide
            // column, whichever side the data reports.
            case 3://乌龙球
                if (eventListBean.getEventSide() == 1) {
                    holder.mIvHostStatus.setImageResource(R.mipmap.img_football);
                    holder.mIvHostStatus.setVisibility(View.VISIBLE);
                    holder.mTvHostStatus.setText("OG");
                    holder.mTvHostStatus.setVisibility(View.VISIBLE);
                } else {
                    holder.mIvGuestStatus.setImageResource(R.mipmap.img_football);
                    holder.mIvGuestStatus.setVisibility(View.VISIBLE);
                    holder.mTvGuestStatus.setText("OG");
                    holder.mTvGuestStatus.setVisibility(View.VISIBLE);
                }
                holder.mTvScore.setVisibility(View.VISIBLE);
                holder.mTvScore.setText(eventListBean.getScore());
                break;
            // The card and substitution branches show only an icon; the score view stays hidden
            // from the reset.
            case 11://黄牌
                if (eventListBean.getEventSide() == 1) {
                    holder.mIvHostStatus.setVisibility(View.VISIBLE);
                    holder.mIvHostStatus.setImageResource(R.mipmap.img_yellow_card);
                } else {
                    holder.mIvGuestStatus.setVisibility(View.VISIBLE);
                    holder.mIvGuestStatus.setImageResource(R.mipmap.img_yellow_card);
                }
                break;
            // Ids 10 and 12 both map to the red card icon.
            case 10://红牌
            case 12://红牌
                if (eventListBean.getEventSide() == 1) {
                    holder.mIvHostStatus.setVisibility(View.VISIBLE);
                    holder.mIvHostStatus.setImageResource(R.mipmap.img_red_card);
                } else {
                    holder.mIvGuestStatus.setVisibility(View.VISIBLE);
                    holder.mIvGuestStatus.setImageResource(R.mipmap.img_red_card);
                }
                break;
            // Ids 20 and 21 differ only by icon: up for 20 and down for 21.
            case 20://换人
                if (eventListBean.getEventSide() == 1) {
                    holder.mIvHostStatus.setVisibility(View.VISIBLE);
                    holder.mIvHostStatus.setImageResource(R.mipmap.img_up);
                } else {
                    holder.mIvGuestStatus.setVisibility(View.VISIBLE);
                    holder.mIvGuestStatus.setImageResource(R.mipmap.img_up);
                }
                break;
            case 21://换人
                if (eventListBean.getEventSide() == 1) {
                    holder.mIvHostStatus.setVisibility(View.VISIBLE);
                    holder.mIvHostStatus.setImageResource(R.mipmap.img_down);
                } else {
                    holder.mIvGuestStatus.setVisibility(View.VISIBLE);
                    holder.mIvGuestStatus.setImageResource(R.mipmap.img_down);
                }
                break;
            default:
                //hidden icon
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Holds the eight views of one row, looked up once when the row is inflated so that binds
     * avoid repeated findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTime, mTvHostName, mTvScore, mTvGuestName;
        TextView mTvHostStatus, mTvGuestStatus;
        ImageView mIvHostStatus, mIvGuestStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvTime = itemView.findViewById(R.id.item_match_info_tv_time);
            mTvHostName = itemView.findViewById(R.id.item_match_info_tv_hname);
            mTvScore = itemView.findViewById(R.id.item_match_info_tv_score);
            mTvGuestName = itemView.findViewById(R.id.item_scores_child_tv_aname);
            mIvHostStatus = itemView.findViewById(R.id.item_match_info_iv_host_status);
            mIvGuestStatus = itemView.findViewById(R.id.item_match_info_iv_guest_status);
            mTvHostStatus = itemView.findViewById(R.id.item_match_info_iv_host_tv_status);
            mTvGuestStatus = itemView.findViewById(R.id.item_match_info_iv_guest_tv_status);
        }
    }
}
