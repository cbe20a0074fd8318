/*
 * Shows one head-to-head list for a match and picks which presenter request to make from its own
 * fragment tag. The match bean comes from the arguments on first view creation, or from the parent
 * later on. getData records the bean as the last loaded match, and onHiddenChanged fetches again
 * only when the list becomes visible with a different match id. Results arrive in updateData,
 * which replaces the list adapter.
 */
package com.prirotec.winscore.ui.fragment.scores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.bean.MatchH2HBean;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.impl.BaseNormalView;
import com.prirotec.winscore.presenter.MatchH2HPresenter;
import com.prirotec.winscore.ui.adapter.MatchH2HRvAdapter;
import com.prirotec.winscore.ui.fragment.BaseListFragment;

public class MatchH2HChildFragment extends BaseListFragment implements BaseNormalView {
    private MatchH2HPresenter mPresenter;
    /**
     * mGroupListBean is the match to show; mLastGroupListBean is the one whose data was last
     * requested, and the two are compared by match id to skip repeat loads.
     */
    private ScoresBean.GroupListBean mGroupListBean, mLastGroupListBean;

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPresenter = new MatchH2HPresenter(this, mStateView, mRv);
        // The arguments are read only while no bean is set, so a bean pushed by the parent is not
        // overwritten when the view is recreated.
        if (getArguments() != null && mGroupListBean == null) {
            mGroupListBean = (ScoresBean.GroupListBean) getArguments().getSerializable(MatchFragment.MATCH_ACTION_MATCH_BEAN);
        }
        if (mGroupListBean != null) {
            mLastGroupListBean = mGroupListBean;
            getData(getTag(), mGroupListBean, false);
        }
    }

    /**
     * Only stores the bean. The fetch happens in onHiddenChanged once this list is shown and the
     * match id differs from the one last loaded (mLastGroupListBean).
     */
    public void updateGroupListBean(ScoresBean.GroupListBean groupListBean) {
        this.mGroupListBean = groupListBean;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Example: the list was loaded for match 7 and the parent pushed match 9 while it was
        // hidden. On show the ids differ, so data for 9 is fetched; a later hide and show with 9
        // fetches nothing.
        if (!hidden && mRv != null) {//显示
            if (mLastGroupListBean.getMatchId() != mGroupListBean.getMatchId()) {
                getData(getTag(), mGroupListBean, false);
                mLastGroupListBean = mGroupListBean;
            }
        }
    }

    public void getData(String tag, ScoresBean.GroupListBean groupListBean, boolean isRefresh) {
        mLastGroupListBean = groupListBean;
        mGroupListBean = groupListBean;
        // tag must be one of the three constants from MatchH2HFragment. Any other tag sends no
        // request, and a null tag makes the String switch throw.
        switch (tag) {
            case MatchH2HFragment.MATCH_H2H_FRAGMENT_TAG_HOST:
                mPresenter.getH2HToHost(mGroupListBean.getMatchId(), isRefresh);
                break;
            case MatchH2HFragment.MATCH_H2H_FRAGMENT_TAG_HEAD_TO_HEAD:
                mPresenter.getH2HToHead(mGroupListBean.getMatchId(), isRefresh);
                break;
            case MatchH2HFragment.MATCH_H2H_FRAGMENT_TAG_GUEST:
                mPresenter.getH2HToGuest(mGroupListBean.getMatchId(), isRefresh);
                break;
        }
    }

    @Override
    protected boolean isPullRefresh() {
        return false;
    }

    @Override
    public void onRefreshFailure(String msg) {

    }

    @Override
    public void loadMoreFailure() {

    }

    @Override
    public void onHttpException(String exception) {

    }

    @Override
    public void updateData(BaseBean object) {
        MatchH2HBean matchH2HBean = (MatchH2HBean) object;
        // A new adapter replaces the old one on every response; it receives this fragment's tag
        // and the current match bean along with the data.
        mRv.setAdapter(new MatchH2HRvAdapter(getActivity(), matchH2HBean, getTag(), mGroupListBean));
    }
}
