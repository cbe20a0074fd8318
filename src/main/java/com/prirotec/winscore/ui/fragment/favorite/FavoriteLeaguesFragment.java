/*
 * Lists the user's favorite leagues. Ids stored in the local database go to a presenter that
 * fetches and displays them, and updateData builds the adapter from the result. EventBus events
 * keep the list in step by adding a league fetched by id or removing one by id, and they switch
 * the empty state on or off. Tapping a row asks the grandparent FavoriteMainFragment to open that
 * league, and the list reloads on refresh and whenever the fragment is shown again.
 */
package com.prirotec.winscore.ui.fragment.favorite;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirotec.winscore.R;
import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.bean.EventBusScoresBean;
import com.prirotec.winscore.bean.LeaguesListBean;
import com.prirotec.winscore.db.DataBaseUtils;
import com.prirotec.winscore.impl.BaseNormalCallBack;
import com.prirotec.winscore.impl.BaseNormalView;
import com.prirotec.winscore.impl.FavoriteLeaguesModel;
import com.prirotec.winscore.presenter.FavoriteLeaguesPresenter;
import com.prirotec.winscore.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.prirotec.winscore.ui.adapter.LeaguesRvAdapter;
import com.prirotec.winscore.ui.fragment.BaseListFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoriteLeaguesFragment extends BaseListFragment implements BaseNormalView {

    public final static String FAVORITE_LEAGUES_ACTION_ADD_ITEM = "FAVORITE_LEAGUES_ACTION_ADD_ITEM";//添加数据
    public final static String FAVORITE_LEAGUES_ACTION_DELETE_ITEM = "FAVORITE_LEAGUES_ACTION_DELETE_ITEM";//删除数据

    private FavoriteLeaguesPresenter mPresenter;

    private DataBaseUtils mDataBaseUtils;//数据库

    private LeaguesRvAdapter mLeaguesRvAdapter;//适配器

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mStateView and mRv belong to BaseListFragment and must already exist here, because the
        // presenter is given them.
        mPresenter = new FavoriteLeaguesPresenter(this, mStateView, mRv);
        // Reshapes the empty view for this list: no icon, a wrap-content size with x30 margins on
        // the left, top and right and none below, and a centered hint.
        mStateView.findViewById(R.id.include_empty_iv_icon).setVisibility(View.GONE);
        LinearLayout emptyLayout = mStateView.findViewById(R.id.include_empty_layout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int) getResources().getDimension(R.dimen.x30), (int) getResources().getDimension(R.dimen.x30), (int) getResources().getDimension(R.dimen.x30), 0);
        emptyLayout.setLayoutParams(layoutParams);
        TextView hint = mStateView.findViewById(R.id.include_empty_tv_hint);
        hint.setGravity(Gravity.CENTER);
        hint.setText(getResources().getString(R.string.favorite_leagues_empty_hint));

        // The presenter and the database helper are set together here, so a null check on
        // mPresenter also covers mDataBaseUtils.
        mDataBaseUtils = new DataBaseUtils(getActivity());
        List<Integer> leaguesArray = mDataBaseUtils.getFavoriteLeagues();//获取联赛
        mPresenter.getFavoriteLeagues(leaguesArray, false);
        // Paired with unregister in onDestroyView; EventBus throws if one object registers twice,
        // so the two calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    /**
     * 添加收藏联赛到列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFavoriteLeagues(EventBusScoresBean event) {
        // Both subscriber methods receive every EventBusScoresBean on the main thread, and the tag
        // decides which one acts.
        if (event.tag.equals(FAVORITE_LEAGUES_ACTION_ADD_ITEM)) {
            // The id is formatted as a string and that one league is fetched; a failure is ignored
            // and leaves the list unchanged.
            FavoriteLeaguesModel.getFavoriteLeaguesList(String.format("%s", event.id), new BaseNormalCallBack() {
                @Override
                public void onGetDataSucceed(BaseBean baseBean) {
                    LeaguesListBean leaguesBean = (LeaguesListBean) baseBean;
                    // When no adapter exists yet, updateData builds it from this single result
                    // instead of appending to it.
                    if (mLeaguesRvAdapter != null) {
                        mLeaguesRvAdapter.addItem(leaguesBean.getData());
                    } else {
                        updateData(baseBean);
                    }
                    // A non-empty result moves the presenter to its succeed state, replacing an
                    // empty view shown before the first favorite was added.
                    if (leaguesBean != null && leaguesBean.getData().size() > 0) {
                        mPresenter.updateState(FavoriteLeaguesPresenter.STATE_SUCCEED);
                    }
                }

                @Override
                public void onGetDataFailure(String body) {

                }

                @Override
                public void onHttpException(int errCode, String errMsg) {

                }
            });
        }
    }

    /**
     * 从列表删除收藏联赛
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteFavoriteLeagues(EventBusScoresBean event) {
        if (event.tag.equals(FAVORITE_LEAGUES_ACTION_DELETE_ITEM)) {
            // Without an adapter there is nothing to remove; once the last row goes the count is
            // 0, and the empty state is shown.
            if (mLeaguesRvAdapter != null) {
                mLeaguesRvAdapter.deleteItem(event.id);
                if (mLeaguesRvAdapter.getItemCount() < 1) {
                    mPresenter.updateState(FavoriteLeaguesPresenter.STATE_EMPTY);
                }
            }
        }
    }

    @Override
    public void updateData(BaseBean baseBean) {
        LeaguesListBean leaguesBean = (LeaguesListBean) baseBean;
        // Every load builds a new adapter that replaces the previous one, so rows added through
        // events give way to the fetched list.
        mLeaguesRvAdapter = new LeaguesRvAdapter(getActivity(), leaguesBean.getData());//通过构造函数传入数据源
        mRv.setAdapter(mLeaguesRvAdapter);

        mLeaguesRvAdapter.setItemClickListener(new BaseLoadMoreRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(int position, View view) {
                // Acts only when this fragment sits inside FavoriteFragment inside
                // FavoriteMainFragment, which makes both casts valid; the tapped row's league id
                // is passed with a null last argument.
                if (getParentFragment() instanceof FavoriteFragment && ((FavoriteFragment) getParentFragment()).getParentFragment() instanceof FavoriteMainFragment) {
                    ((FavoriteMainFragment) ((FavoriteFragment) getParentFragment()).getParentFragment()).selectorFragment(FavoriteMainFragment.FAVORITE_MAIN_FRAGMENT_TAG_LEAGUE, mLeaguesRvAdapter.getItem(position).getId(), null);
                }
            }
        });

    }

    @Override
    protected boolean isPullRefresh() {
        return false;
    }


    @Override
    public void loadMoreFailure() {

    }

    @Override
    public void onRefreshFailure(String msg) {

    }

    @Override
    public void onHttpException(String msg) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Does nothing before initView has run, while mPresenter is still null.
        if (mPresenter != null) {
            List<Integer> leaguesArray = mDataBaseUtils.getFavoriteLeagues();//获取联赛
            mPresenter.getFavoriteLeagues(leaguesArray, false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //界面没有隐藏，刷新数据
        if (!hidden && mPresenter != null) {
            List<Integer> leaguesArray = mDataBaseUtils.getFavoriteLeagues();//获取联赛
            // Reloads only when the fragment becomes visible; the second argument is false on the
            // first load and true once an adapter exists.
            mPresenter.getFavoriteLeagues(leaguesArray, mLeaguesRvAdapter != null);
        }
    }
}
