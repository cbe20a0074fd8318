/*
 * Shows the Live tab's live match list. onCreateView builds the list and a LivePresenter, which
 * loads the matches and hands each reply to updateData; updateData passes it to the base class's
 * initData together with this presenter and list. Row clicks come back through onItemClickListener
 * and are routed to the parent LiveMainFragment. refresh, onHiddenChanged and goalNotice all work
 * on the current presenter and adapter, which onDestroyView clears, so each of them first checks
 * for null.
 */
package com.prirotec.winscore.ui.fragment.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotec.winscore.R;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.presenter.LivePresenter;
import com.prirotec.winscore.ui.BaseChildFragment;
import com.prirotec.winscore.utils.RecyclerViewUtils;

/**
 * The live list (TCP 1001) of the Live tab, grouped by league like the scores list. Match rows
 * open the match page and title rows the league page of LiveMainFragment.
 */
public class LiveFragment extends BaseChildFragment {
    private RecyclerView mRv;
    private RelativeLayout mStateLayout;
    private LivePresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scores_child, container, false);
        mRv = view.findViewById(R.id.fragment_scores_child_rv);
        mStateLayout = view.findViewById(R.id.include_state_layout);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewUtils = new RecyclerViewUtils(mRv);
        // The top-head button opens the league of the first visible row.
        view.findViewById(R.id.fragment_btn_top_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRvAdapter != null) {
                    // The first visible row goes through the same routing as a tap: a title row
                    // opens its league, and a match row opens its match.
                    onItemClickListener(mRvAdapter.getItem(mRecyclerViewUtils.getFirstItemPosition()));
                }
            }
        });
        mPresenter = new LivePresenter(this, mStateLayout, mRv);
        // The first load of this view passes false; every later request from this class passes
        // true.
        mPresenter.getScoresData(false);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again: the list is brought up to date.
        if (!hidden && mPresenter != null && mRvAdapter != null) {
            mPresenter.getScoresData(true);
        }
    }

    @Override
    protected void onItemClickListener(ScoresBean.GroupListBean itemData) {
        // Clicks are acted on only under LiveMainFragment; under any other parent they do nothing.
        if (getParentFragment() instanceof LiveMainFragment) {
            LiveMainFragment liveMainFragment = (LiveMainFragment) getParentFragment();
            if (!itemData.isTitle) {
                liveMainFragment.selectorFragment(LiveMainFragment.LIVE_MAIN_FRAGMENT_TAG_MATCH, itemData.getMatchId(), itemData);
            } else {
                // Title rows carry the league id, which the parent passes to CountryFragment.load.
                liveMainFragment.selectorFragment(LiveMainFragment.LIVE_MAIN_FRAGMENT_TAG_LEAGUE, itemData.getLeagueId(), itemData);
            }
        }
    }

    @Override
    public void updateData(ScoresBean scoresBean) {
        initData(scoresBean, mPresenter, mRv);
    }

    public void refresh() {
        if (mPresenter != null) {
            mPresenter.getScoresData(true);
        }
    }

    //进球通知，定位到对应比赛
    public void goalNotice(ScoresBean.GroupListBean bean) {
        if (mRvAdapter != null) {
            // adapterPosition is read only after setGoalNoticeItemPosition has run, and it must
            // exist in the list. With 10 rows and adapterPosition 12, nothing is redrawn or
            // scrolled.
            mRvAdapter.setGoalNoticeItemPosition(bean);
            if (mRvAdapter.getItemCount() > bean.adapterPosition) {
                mRvAdapter.notifyItemChanged(bean.adapterPosition);
                mRv.smoothScrollToPosition(bean.adapterPosition);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the TCP listening and the automatic refresh; the next view starts a new presenter
        // and adapter.
        mPresenter.destory();
        mPresenter = null;
        mRvAdapter = null;
    }
}
