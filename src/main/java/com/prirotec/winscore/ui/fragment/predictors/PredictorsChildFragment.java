/*
 * Shows one page of the predictors list inside the day pager. It reads its request condition from
 * the arguments and asks a PredictorsChildPresenter for page 0; the presenter reports back through
 * the BaseNormalView callbacks. updateData builds a new adapter on the first result or on a
 * refresh, and otherwise appends to the existing adapter, which asks for later pages through
 * loadMoreData. Pull-to-refresh and the public refresh method both lead to the same page-0 refresh
 * request. updateData, onHttpException and onRefreshFailure all stop the refresh animation;
 * loadMoreFailure only updates the adapter.
 */
package com.prirotec.winscore.ui.fragment.predictors;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.bean.PrejectListBean;
import com.prirotec.winscore.impl.BaseNormalView;
import com.prirotec.winscore.presenter.PredictorsChildPresenter;
import com.prirotec.winscore.ui.activity.ActivityShare;
import com.prirotec.winscore.ui.adapter.PredictorsChildRvAdapter;
import com.prirotec.winscore.ui.adapter.PredictorsViewPagerAdapter;
import com.prirotec.winscore.ui.fragment.BaseListFragment;
import com.prirotec.winscore.utils.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 高手榜子Fragment，用于显示ViewPager中的list布局
 */
public class PredictorsChildFragment extends BaseListFragment implements BaseNormalView {

    private PredictorsChildRvAdapter mAdapter;
    private PredictorsChildPresenter mPredictorsChildPresenter;
    //请求的条件
    private String mCondition;

    @Override
    protected void initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments must be set, and must carry the condition under the pager adapter's key,
        // because getArguments() returns null when none were given.
        mCondition = getArguments().getString(PredictorsViewPagerAdapter.ACTION_PREDICTORS_CONDITION);
        // The presenter reports to this fragment and drives the state view and the list. This page
        // passes false, while the parent page passes true. When the presenter has no further page,
        // it tells the adapter to show its end-of-list state.
        mPredictorsChildPresenter = new PredictorsChildPresenter(this, mStateView, mRv, false) {
            @Override
            public void onNoLoadMore(int page) {
                mAdapter.updateNoLoadMore();
            }
        };
        // The first load asks for page 0 without the refresh flag; because mAdapter is still null,
        // updateData still builds the adapter.
        mPredictorsChildPresenter.getPredictorsList(mCondition, 0, false);

        mPullToRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // When the request call returns true, the refresh indicator is closed here at once
                // instead of waiting for updateData.
                if (mPredictorsChildPresenter.getPredictorsList(mCondition, 0, true))
                    mPullToRefreshView.finishRefresh();
            }
        });
    }

    @Override
    protected boolean isPullRefresh() {
        return true;
    }

    @Override
    public void updateData(BaseBean pageBean) {
        // The indicator is stopped on every result, whether the list is replaced or appended.
        mPullToRefreshView.finishRefresh();

        PrejectListBean bean = (PrejectListBean) pageBean;
        // A refresh result, or the first result when no adapter exists yet, replaces the whole
        // list. Any other result is appended, for example page 2 asked for by loadMoreData.
        if (mPredictorsChildPresenter.getIsRefresh() || mAdapter == null) {
            mAdapter = new PredictorsChildRvAdapter(getParentFragment(), getActivity(), mRv, bean.getData().getProjectList()) {
                @Override
                protected void loadMoreData(int page) {
                    // The adapter supplies the page number, and the condition stays fixed, so
                    // every later page belongs to this same tab.
                    mPredictorsChildPresenter.getPredictorsList(mCondition, page, false);
                }

                @Override
                public void onItemClickListener(int position) {

                }

                @Override
                public void onItemClickShare(int position) {
                    Log.e("mytest", "onItemClickShare");
                    Intent shareIntent = new Intent(PredictorsChildFragment.this.getActivity(), ActivityShare.class);
                    // The tapped row's share text goes to ActivityShare under that activity's
                    // content key.
                    shareIntent.putExtra(ActivityShare.SHARE_ACTION_CONTENT, getItem(position).getShareTips());
                    PredictorsChildFragment.this.startActivity(shareIntent);
                }
            };
            mRv.setAdapter(mAdapter);
        } else {
            mAdapter.addLoadMoreData(bean.getData().getProjectList(), mRv);
        }
    }

    @Override
    public void onHttpException(String errorMsg) {
        mPullToRefreshView.finishRefresh();
        ToastUtil.showToastByIOS(getContext(), errorMsg);
    }

    @Override
    public void onRefreshFailure(String errorMsg) {
        mPullToRefreshView.finishRefresh();
        ToastUtil.showToastByIOS(getContext(), errorMsg);
    }

    @Override
    public void loadMoreFailure() {
        // Only the adapter's footer changes; the pull-to-refresh indicator is not involved in
        // load-more requests.
        mAdapter.updateLoadMoreFailure();
    }

    public void refresh() {
        if (mPullToRefreshView != null) {
            // autoRefresh fires the OnRefreshListener set in initView, so this runs the same
            // page-0 refresh request. It is skipped when the refresh layout has not been set up.
            mPullToRefreshView.autoRefresh();
        }
    }
}
