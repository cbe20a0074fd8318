/*
 * Shows one standings table of a match, total, home or away, chosen by the fragment manager tag
 * under which the parent added it. initView creates a MatchTablePresenter over the list and state
 * views and loads the table if a match id is known. getData routes a load to the presenter method
 * that matches the tag. mMatchId is the wanted id and mLastMatchId the one last loaded; when they
 * differ, onHiddenChanged reloads as the child is shown again.
 */
package com.prirotec.winscore.ui.fragment.scores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.bean.MatchTableBean;
import com.prirotec.winscore.impl.BaseNormalView;
import com.prirotec.winscore.presenter.MatchTablePresenter;
import com.prirotec.winscore.ui.adapter.MatchTableRvAdapter;
import com.prirotec.winscore.ui.fragment.BaseListFragment;

/**
 * des : 即时比分，积分榜 总，主，客
 */
public class MatchTableChildFragment extends BaseListFragment implements BaseNormalView {

    //Presenter
    private MatchTablePresenter mPresenter;
    //matchId
    private int mMatchId = 0;
    //lastTimeMatchId
    private int mLastMatchId;

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //init Presenter
        mPresenter = new MatchTablePresenter(this, mStateView, mRv);
        // An id already set through updateMatchId or getData wins over the arguments. An absent
        // key yields 0, which skips the load below.
        if (getArguments() != null && mMatchId == 0) {
            mMatchId = getArguments().getInt(MatchFragment.MATCH_ACTION_MATCH_ID);
        }
        if (mMatchId != 0) {
            mLastMatchId = mMatchId;
            getData(getTag(), mMatchId, false);
        }
    }

    @Override
    protected boolean isPullRefresh() {
        return false;
    }

    /**
     * Records the id without loading. mLastMatchId keeps the id last loaded, so onHiddenChanged
     * loads the new one the next time this child is shown.
     */
    public void updateMatchId(int matchId) {
        mMatchId = matchId;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Nothing loads while hidden or while mRv is still null.
        if (hidden || mRv == null) {
            return;
        }
        //显示,并且更新了
        else if (mLastMatchId != mMatchId) {
                getData(getTag(),mMatchId,false);
            mLastMatchId = mMatchId;
        }
    }


    public void getData(String tag, int matchId, boolean isRefresh) {
        mLastMatchId = matchId;
        mMatchId = matchId;
        // The tag must be one of the three constants: any other string records the id but loads
        // nothing, and a null tag makes the switch throw. Example: tag HOME with matchId 42 calls
        // getTableHome(42, isRefresh).
        switch (tag) {
            case MatchTableFragment.MATCH_TABLE_FRAGMENT_TAG_TOTAL:
                mPresenter.getTableTotal(matchId, isRefresh);
                break;
            case MatchTableFragment.MATCH_TABLE_FRAGMENT_TAG_AWAY:
                mPresenter.getTableAway(matchId, isRefresh);
                break;
            case MatchTableFragment.MATCH_TABLE_FRAGMENT_TAG_HOME:
                mPresenter.getTableHome(matchId, isRefresh);
                break;
        }
    }

    @Override
    public void onRefreshFailure(String msg) {

    }

    @Override
    public void loadMoreFailure() {

    }

    @Override
    public void updateData(BaseBean objBean) {
        // The cast assumes this presenter delivers only a MatchTableBean, and each result replaces
        // the whole adapter.
        MatchTableBean matchTableBean = (MatchTableBean) objBean;
        mRv.setAdapter(new MatchTableRvAdapter(getActivity(), matchTableBean.getData().getTableList()));

    }

    @Override
    public void onHttpException(String err) {

    }
}
