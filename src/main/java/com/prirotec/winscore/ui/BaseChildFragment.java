/*
 * Serves as the base for child fragments that show a ScoresBean as a grouped, sticky-headed list.
 * initData turns each group into one title row followed by its match rows and finds goals by
 * comparing live scores with the adapter's current rows. It then creates or updates the
 * ScoresChildRvAdapter, choosing between a ranged and a full refresh. It reports goals to
 * MainActivity only while the fragment is shown and user-visible, a state kept by onHiddenChanged
 * and setUserVisibleHint. Last, it reinstalls the sticky header decoration unless a recent refresh
 * kept the same row count. Subclasses handle row clicks.
 */
package com.prirotec.winscore.ui;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotec.winscore.base.StatusType;
import com.prirotec.winscore.bean.GroupInfo;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.impl.BaseView;
import com.prirotec.winscore.impl.ItemClickListener;
import com.prirotec.winscore.presenter.BaseTPresenter;
import com.prirotec.winscore.ui.activity.MainActivity;
import com.prirotec.winscore.ui.adapter.ScoresChildRvAdapter;
import com.prirotec.winscore.ui.fragment.scores.ScoresFragment;
import com.prirotec.winscore.utils.RecyclerViewUtils;
import com.prirotec.winscore.views.AwardListStickyDecoration;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChildFragment extends Fragment implements BaseView<ScoresBean> {
    protected ScoresChildRvAdapter mRvAdapter;
    protected boolean mIsHidded;
    protected RecyclerViewUtils mRecyclerViewUtils;
    /**
     * Time of the last decoration rebuild, used to skip rebuilds for 60 seconds.
     */
    private long mLastAddItemDecorationTime = 0;
    private int mAdd = 0;
    /**
     * Cleared at each initData call, then filled with the rows whose score rose, for
     * MainActivity.goalNotice.
     */
    private List<ScoresBean.GroupListBean> mGoalMatchList = new ArrayList<>();
    protected boolean mIsVisibleToUser=true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHidded = hidden;
    }

    @Override
    public void loadMoreFailure() {

    }

    @Override
    public void onRefreshFailure(String msg) {
    }

    @Override
    public void onHttpException(String data) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser=isVisibleToUser;
    }

    protected void initData(final ScoresBean scoresBean, final BaseTPresenter presenter, RecyclerView recyclerView) {
        // Null or empty data leaves the list, the goal notice and the decoration untouched.
        if (scoresBean == null || scoresBean.getGroupList() == null || scoresBean.getGroupList().size() < 1) {
            return;
        }
        mGoalMatchList.clear();
        mAdd++;
        int beforePosition = 0;
        int visibleCount = 0;
        int beforeCount = 0;
        if (mRvAdapter != null) {
            beforeCount = mRvAdapter.getItemCount();
        }
        // Visible positions are only captured on refresh. Otherwise beforePosition stays 0, which
        // later forces a full refresh.
        if (presenter.getIsRefresh()) {
            beforePosition = mRecyclerViewUtils.getFirstItemPosition();
            //可视的数据条数
            visibleCount = mRecyclerViewUtils.getLastItemPosition() - beforePosition + 1;
        }
        int currentCount = 0;
        // 这个得到的是用json解析出来的数据，是一个二维数组的组结构,用来重新组成标题和数据
        final List<List<ScoresBean.GroupListBean>> scoresList = new ArrayList<>();

        for (int i = 0; i < scoresBean.getGroupList().size(); i++) {
            List<ScoresBean.GroupListBean> groupRows = new ArrayList<>();
            // Every inner group needs at least one row, because its first row seeds the title row
            // and the country of the whole group.
            ScoresBean.GroupListBean headBean = scoresBean.getGroupList().get(i).get(0);
            ScoresBean.GroupListBean title = new ScoresBean.GroupListBean();
            title.setMatchId(headBean.getMatchId());
            title.setMatchTime(headBean.getMatchTime());
            title.setCountryId(headBean.getCountryId());
            title.setLeagueId(headBean.getLeagueId());
            title.setLeagueName(headBean.getLeagueName());
            title.isTitle = true;
            title.parentPosition = i;
            groupRows.add(title);
            for (ScoresBean.GroupListBean bean : scoresBean.getGroupList().get(i)) {
                bean.parentPosition = i;
                bean.setCountryId(headBean.getCountryId());
                groupRows.add(bean);
                // Only ongoing matches whose game is not finished are compared, by match id,
                // against the adapter's current rows.
                if (bean.getMatchStatus() == StatusType.MATCH_STATUS_ONGOING && bean.getGameStatus() != StatusType.GAME_STATUS_FINISHED) {
                    if (mRvAdapter != null) {
                        ScoresBean.GroupListBean adapterBean = mRvAdapter.getMatchingList().get(bean.getMatchId());
                        if (adapterBean != null
                                && (adapterBean.getAScore() != bean.getAScore() && bean.getAScore() > adapterBean.getAScore()
                                || adapterBean.getHScore() != bean.getHScore() && bean.getHScore() > adapterBean.getHScore())) {
                            // If the adapter showed 1-0 (home-away) and the new data is 1-1, the
                            // away score rose, so goalPhon is 2. A rise in home score alone gives
                            // 1.
                            if (adapterBean.getAScore() != bean.getAScore()) {
                                bean.goalPhon = 2;
                            } else if (adapterBean.getHScore() != bean.getHScore()) {
                                bean.goalPhon = 1;
                            }
                            // The row's current adapter position is carried over so the goal
                            // notice can refer to it.
                            bean.adapterPosition = adapterBean.adapterPosition;
                            mGoalMatchList.add(bean);
                        }
                    }
                }
            }
            // The count includes the title row, so that it can be compared with the adapter's
            // earlier item count.
            currentCount += groupRows.size();
            scoresList.add(groupRows);
        }
        if (mRvAdapter == null) {
            // The in-list banners are those of the parent ScoresFragment, if it has them by now.
            mRvAdapter = new ScoresChildRvAdapter(getActivity(), scoresList,
                    getParentFragment() instanceof ScoresFragment ? ((ScoresFragment) getParentFragment()).getBanner() : null, recyclerView);
            recyclerView.setAdapter(mRvAdapter);
            mRvAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClickListener(int position) {
                    ScoresBean.GroupListBean groupListBean = mRvAdapter.getItem(position);
                    BaseChildFragment.this.onItemClickListener(groupListBean);
                }
            });
        } else {
            mRvAdapter.updateData(scoresList);
            // Take the first visible row as 12 with 8 rows visible. With an unchanged count, rows
            // 12–19 are rebound. With a changed count, everything is refreshed and the list
            // scrolls back to 12.
            if (beforePosition == 0) {//如果是第一页,直接全部刷新
                mRvAdapter.notifyDataSetChanged();
            } else {//如果不是第一页
                if (beforeCount == currentCount) {//如果上次的数据量和本次的数据量相等
                    mRvAdapter.notifyItemRangeChanged(beforePosition, visibleCount);
                } else {//如果上次的数据不等这次的数据
                    mRvAdapter.notifyDataSetChanged();
                    recyclerView.smoothScrollToPosition(beforePosition);
                }
            }
        }
        // Goals are only announced while shown, and the list may be empty.
        if (!mIsHidded&&mIsVisibleToUser) {//如果可见
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).goalNotice(mGoalMatchList);
            }
        }

        // When this returns, the old decoration keeps reading the scoresList and scoresBean it
        // captured when built.
        if (presenter.getIsRefresh() && mLastAddItemDecorationTime != 0 && System.currentTimeMillis() - mLastAddItemDecorationTime <= 60 * 1000 && beforeCount == mRvAdapter.getItemCount()) {
            return;
        }
        mLastAddItemDecorationTime = System.currentTimeMillis();
        for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
            recyclerView.removeItemDecorationAt(i);
        }
        recyclerView.addItemDecoration(new AwardListStickyDecoration(getActivity(), new AwardListStickyDecoration.GroupInfoCallback() {
            @Override
            public GroupInfo getGroupInfo(int position) {
                // 快速滑动时position可能超出范围，矫正为最后一个item
                if (position >= mRvAdapter.getItemCount()) {
                    position = mRvAdapter.getItemCount() - 1;
                }
                // Take groups of 3 and 2 matches, so rows 0–3 are title0 and three matches and
                // rows 4–6 are title1 and two matches. For position 5, headPosition is 1 and count
                // is 3. groupPositions is 3+1=4, so positionInGroup is 1.
                int headPosition = mRvAdapter.getItem(position).parentPosition;
                int count = scoresList.get(headPosition).size();
                int groupPositions = 0;
                if (headPosition != 0) {
                    for (int i = 0; i < headPosition; i++) {
                        groupPositions += scoresBean.getGroupList().get(i).size() + 1;
                    }
                }
                int positionInGroup = (position - groupPositions) % count;
                GroupInfo groupInfo = new GroupInfo(headPosition, mRvAdapter.getItem(position).getLeagueName() + "");
                groupInfo.scoresBean = mRvAdapter.getItem(position);
                groupInfo.setGroupLength(count);
                groupInfo.setPosition(positionInGroup);
                return groupInfo;
            }
        }));

    }

    /**
     * Receives the adapter row at the clicked position.
     */
    protected abstract void onItemClickListener(ScoresBean.GroupListBean groupListBean);

}
