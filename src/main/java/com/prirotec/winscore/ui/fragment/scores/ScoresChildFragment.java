/*
 * Shows one day's football scores as a grouped list: each league group gets a generated title row
 * followed by its match rows, with a sticky league header drawn over the list. Rows come either
 * from a ScoresBean passed in the arguments or from ScoresChildPresenter, which is asked to fetch
 * by a date condition; the updateData override feeds a ScoresBean into the same row-building step
 * as the argument path. Loading is lazy: it starts only once the page is visible to the user, and
 * later visibility or unhiding triggers a refresh instead. A 120-second RxJava timer asks the
 * presenter to refresh while the page is shown. Score changes, found by comparing new rows with
 * the adapter's previous ones, are passed to MainActivity as goal notices.
 */
package com.prirotec.winscore.ui.fragment.scores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prirotec.winscore.base.StatusType;
import com.prirotec.winscore.R;
import com.prirotec.winscore.banner.AdAlertViewModel;
import com.prirotec.winscore.bean.EventBusScoresBean;
import com.prirotec.winscore.bean.GroupInfo;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.impl.ItemClickListener;
import com.prirotec.winscore.presenter.ScoresChildPresenter;
import com.prirotec.winscore.ui.BaseChildFragment;
import com.prirotec.winscore.ui.activity.MainActivity;
import com.prirotec.winscore.ui.adapter.ScoresChildRvAdapter;
import com.prirotec.winscore.ui.adapter.ScoresViewPagerAdapter;
import com.prirotec.winscore.utils.RecyclerViewUtils;
import com.prirotec.winscore.views.AwardListStickyDecoration;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * des   足球比分子项Frgment
 */
public class ScoresChildFragment extends BaseChildFragment {
    /**
     * Lazy-load flags: mIsHidded mirrors onHiddenChanged and mIsVisibleToUser mirrors
     * setUserVisibleHint. mIsLoadData turns true after the first load of a view, so later
     * visibility changes refresh instead of loading again.
     */
    private boolean mIsHidded;
    private boolean mIsVisibleToUser;
    private boolean mIsLoadData;
    /**
     * Created anew on each first load and null before it, so onHiddenChanged and onDestroyView
     * check it before use.
     */
    private ScoresChildPresenter mPresenter;
    /**
     * Date condition handed to the presenter; taken from the arguments, then replaced by the
     * bean's own condition when a bean was supplied.
     */
    private String mCondition;
    Unbinder unbinder;
    /**
     * Time of the last sticky-header rebuild; 0 means none has been built yet, which forces the
     * first one.
     */
    private long mLastAddItemDecorationTime = 0;
    /**
     * Set when the view is created; a nonzero value tells loadData the view exists and starts its
     * 500 ms window.
     */
    private long mLastLoadTime = 0;
    /**
     * Handle of the refresh timer, disposed before each restart so only one interval is kept here.
     */
    private Disposable mAutomaticRefreshDisposable;
    /**
     * Matches whose score changed in the latest rebuild; cleared at the start of each rebuild and
     * handed to MainActivity.
     */
    private List<ScoresBean.GroupListBean> mGoalMatchList = new ArrayList<>();

    @BindView(R.id.fragment_scores_child_rv)
    RecyclerView mRv;
    @BindView(R.id.include_state_layout)
    RelativeLayout mStateLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stamped first so loadData can measure how long ago the view was created.
        mLastLoadTime = System.currentTimeMillis();
        View inflate = inflater.inflate(R.layout.fragment_scores_child, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewUtils = new RecyclerViewUtils(mRv);
        // Covers a page that became visible before its view existed: setUserVisibleHint skipped
        // loading then because mRv was still null.
        if(getArguments() != null && !mIsLoadData && mIsVisibleToUser) {
            loadData();
        }
        return inflate;
    }

    private void loadData() {
        // A new presenter per load, bound to this view's state layout and list.
        mPresenter = new ScoresChildPresenter(this, mStateLayout, mRv, getActivity());
        // A bean in the arguments means the data is already at hand and is shown directly; without
        // it the condition from the arguments is fetched.
        ScoresBean scoresBean = (ScoresBean) getArguments().getSerializable(ScoresViewPagerAdapter.ACTION_SCORES_SCORES_BEAN);
        mCondition = getArguments().getString(ScoresViewPagerAdapter.ACTION_SCORES_CONDITION);
        if(scoresBean != null) {
            initData(scoresBean, mPresenter, mRv);
            // Turns the bean's condition into text, replacing the value read from the arguments.
            mCondition = String.format("%s", scoresBean.getCondition());
            mPresenter.setCondition(mCondition);
            mIsLoadData = true;
            automaticRefresh();
        } else {
            if(mLastLoadTime != 0) {  //判断是否是懒加载 如果onCreateView已经走完再请求数据
                long currentTimeMillis = System.currentTimeMillis();
                // Within 500 ms of onCreateView nothing is fetched yet; a page still shown and not
                // loaded when they are over loads then.
                if (currentTimeMillis - mLastLoadTime > 500) {
                    loadData(false);
                    mIsLoadData = true;
                } else {
                    // Waits just past the window: if 200 ms have passed it runs after 501 - 200 =
                    // 301 ms. It rechecks mRv because the view may be gone by then, and
                    // mIsLoadData because another path may already have loaded.
                    mRv.postDelayed(() -> {
                        if (mRv != null && mIsVisibleToUser && !mIsLoadData) {
                            loadData(false);
                            mIsLoadData = true;
                        }
                    }, 501 - (currentTimeMillis - mLastLoadTime));
                }
            }
        }
    }

    /**
     * isLoading is false for the first fetch and true for refreshes. Every call restarts the
     * timer, so a manual refresh pushes the next automatic one a full 120 s away.
     */
    private void loadData(boolean isLoading) {
        //更新数据
        mPresenter.getScoresData(mCondition, isLoading);
        automaticRefresh();
    }

    //自动刷新数据
    private void automaticRefresh() {
        if(mAutomaticRefreshDisposable != null) mAutomaticRefreshDisposable.dispose();
        // The first tick comes after 120 s, then every 120 s, observed on the main thread because
        // the presenter works with views; ticks while hidden or off-page do nothing.
        mAutomaticRefreshDisposable = Observable.interval(120L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!mIsHidded && mIsVisibleToUser) {
                            mPresenter.automaticRefresh();
                        }
                    }
                });
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHidded = hidden;
        // Reshowing refreshes only a page that has loaded and already built its adapter.
        if (!hidden && mPresenter != null && mRvAdapter != null && mIsLoadData) {
            loadData(true);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before loading because the delayed path in loadData reads it.
        mIsVisibleToUser = isVisibleToUser;
        // mRv != null means the view exists; the first visible moment loads, later ones refresh
        // once an adapter is built.
        if (mIsVisibleToUser && !mIsLoadData && getArguments() != null && mRv != null) {
            loadData();
        } else if (mIsVisibleToUser && mIsLoadData && getArguments() != null && mRv != null && mRvAdapter != null) {
            loadData(true);
        }
    }

    @Override
    protected void onItemClickListener(ScoresBean.GroupListBean itemData) {
        // Match rows post an EventBus event to open the match; title rows open the league page.
        if (!itemData.isTitle) {
            //点击跳转比赛
            EventBusScoresBean bean = new EventBusScoresBean(ScoresMainFragment.ScoresMain_FRAGMENT_TYPE_MATCH, itemData.getMatchId());
            bean.scoresBean = itemData;
            EventBus.getDefault().post(bean);//跳转到赛事--比赛报告
        } else {
            //切换联赛类型赛事
            if (getParentFragment() instanceof ScoresFragment && getParentFragment().getParentFragment() instanceof ScoresMainFragment) {
                ((ScoresMainFragment) getParentFragment().getParentFragment()).
                        selectorFragment(ScoresMainFragment.ScoresMain_FRAGMENT_TYPE_COUNTRY, itemData.getLeagueId(), itemData);//赛事
            }
        }
    }

    /**
     * Goes straight to the presenter, so it expects a load to have created one.
     */
    public void refresh() {
        loadData(true);
    }

    private int mAdd = 0; //自增球队进比分
    //更新数据
    private void initData(ScoresBean scoresBean) {
        if (scoresBean == null || scoresBean.getGroupList() == null || scoresBean.getGroupList().size() < 1) return;
        //通知进球
        mGoalMatchList.clear();
        mAdd++;
        scoresBean.getGroupList().get(0).get(0).setMatchStatus(1);
        scoresBean.getGroupList().get(0).get(0).setGameStatus(1);
        scoresBean.getGroupList().get(0).get(0).setHScore(mAdd);
        if (scoresBean.getGroupList().size() > 1) {
            scoresBean.getGroupList().get(1).get(0).setMatchStatus(1);
            scoresBean.getGroupList().get(1).get(0).setGameStatus(1);
            scoresBean.getGroupList().get(1).get(0).setAScore(mAdd);
        }
        // Item count before the rebuild, compared with the new rowCount to choose between a
        // partial and a full redraw.
        int listSize = 0;
        if (mRvAdapter != null) {
            listSize = mRvAdapter.getItemCount();
        }
        int firstPosition = 0;
        int diff = 0;
        // The visible window is only read on refresh; otherwise firstPosition stays 0 and the whole
        // list is redrawn.
        if (mPresenter.getIsRefresh()) {
            // diff is the number of visible rows: first 10 and last 17 give 17 - 10 + 1 = 8.
            firstPosition = mRecyclerViewUtils.getFirstItemPosition();
            int lastPosition = mRecyclerViewUtils.getLastItemPosition();
            diff = lastPosition - firstPosition + 1;
        }
        //分割标题与比赛数据
        List<List<ScoresBean.GroupListBean>> dataList = new ArrayList<>();
        ScoresBean.GroupListBean headBean;
        int rowCount = 0;
        for (int i = 0; i < scoresBean.getGroupList().size(); i++) {
            List<ScoresBean.GroupListBean> groupRows = new ArrayList<>();
            //替换标题
            ScoresBean.GroupListBean leagueBean = scoresBean.getGroupList().get(i).get(0);
            // The title row is a new bean copying match id, time, country and league from the
            // group's first match, with parentPosition set to the group index.
            headBean = new ScoresBean.GroupListBean();
            headBean.setMatchId(leagueBean.getMatchId());
            headBean.setMatchTime(leagueBean.getMatchTime());
            headBean.setCountryId(leagueBean.getCountryId());
            headBean.setLeagueId(leagueBean.getLeagueId());
            headBean.setLeagueName(leagueBean.getLeagueName());
            headBean.isTitle = true;
            headBean.parentPosition = i;
            groupRows.add(headBean);
            for (ScoresBean.GroupListBean child: scoresBean.getGroupList().get(i)) {
                //记录比赛的list位置
                child.parentPosition = i;
                child.setCountryId(leagueBean.getCountryId());
                groupRows.add(child);
                //赋值进球数据
                if (child.getMatchStatus() == StatusType.MATCH_STATUS_ONGOING && child.getGameStatus() != StatusType.GAME_STATUS_FINISHED && mRvAdapter != null) {
                    ScoresBean.GroupListBean oldChild = mRvAdapter.getMatchingList().get(child.getMatchId()); //获取到旧的对阵数据
                    if(oldChild != null && (oldChild.getAScore() != child.getAScore() || oldChild.getHScore() != child.getHScore())) {
                        if (oldChild.getAScore() != child.getAScore())  //客队进球 音效
                            child.goalPhon = 2;
                        else if (oldChild.getHScore() != child.getHScore()) //主队进球
                            child.goalPhon = 1;
                        // Keeps the row's earlier list position so goalNotice can scroll to it.
                        child.adapterPosition = oldChild.adapterPosition;
                        mGoalMatchList.add(child);
                    }
                }
            }
            // rowCount includes title rows as well as matches.
            rowCount += groupRows.size();
            dataList.add(groupRows);
        }
        // The first build creates the adapter with the parent ScoresFragment's banner, which is
        // null if none has arrived yet.
        if (mRvAdapter == null) {
            //设置广告头片
            AdAlertViewModel banner = null;
            if (getParentFragment() instanceof ScoresFragment) {
                banner = ((ScoresFragment) getParentFragment()).getBanner();
            }
            mRvAdapter = new ScoresChildRvAdapter(getActivity(), dataList, banner, mRv);
            mRv.setAdapter(mRvAdapter);
            mRvAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClickListener(int position) {
                    ScoresBean.GroupListBean itemData = mRvAdapter.getItem(position);
                    if(!itemData.isTitle) {
                        //点击跳转比赛
                        EventBusScoresBean bean = new EventBusScoresBean(ScoresMainFragment.ScoresMain_FRAGMENT_TYPE_MATCH, itemData.getMatchId());
                        bean.scoresBean = itemData;
                        EventBus.getDefault().post(bean);//跳转到赛事--比赛报告
                    } else {
                        //切换联赛类型赛事
                        if (getParentFragment() instanceof ScoresFragment && getParentFragment().getParentFragment() instanceof ScoresMainFragment) {
                            ((ScoresMainFragment) getParentFragment().getParentFragment()).
                                    selectorFragment(ScoresMainFragment.ScoresMain_FRAGMENT_TYPE_COUNTRY, itemData.getLeagueId(), itemData);//赛事
                        }
                    }
                }
            });
        } else {
            mRvAdapter.updateData(dataList);  //更新进球
            // firstPosition is 0 when the list is at its top or this is not a refresh; both redraw
            // everything.
            if(firstPosition == 0) {
                mRvAdapter.notifyDataSetChanged();//列表在头部时刷新全部数据
            } else {
                //记录比赛长度是否改变
                if(listSize == rowCount) { //比赛长度不变直接更新部分
                    mRvAdapter.notifyItemRangeChanged(firstPosition, diff);
                } else { //比赛长度变更，刷新后滚动到原位置
                    // Rows were added or removed, so positions shift; redraw everything and scroll
                    // back to the old first row.
                    mRvAdapter.notifyDataSetChanged();
                    mRv.smoothScrollToPosition(firstPosition);
                }
            }
        }
        // Goal notices go out only while this page is shown.
        if(!mIsHidded && mIsVisibleToUser) {
            if(getActivity() instanceof MainActivity) {
                ((MainActivity)getActivity()).goalNotice(mGoalMatchList);
            }
        }
        // 非刷新加载、首次添加、距上次添加超过一分钟或itemcount变化时重新计算
        //stickyHeader插入header
        if(!mPresenter.getIsRefresh() || mLastAddItemDecorationTime == 0 || System.currentTimeMillis() - mLastAddItemDecorationTime > 60 * 1000
        || listSize != mRvAdapter.getItemCount()) {
            // Stamped before rebuilding so refreshes within the next minute with an unchanged
            // count keep this decoration.
            mLastAddItemDecorationTime = System.currentTimeMillis();
            for (int i = 0; i < mRv.getItemDecorationCount(); i++) {
                mRv.removeItemDecorationAt(i);
            }
            // Maps an adapter position to its group index, group length and place within the
            // group. With groups of 3 and 5 matches (4 and 6 rows), position 6 gives id 1,
            // parentLengthSum 1 + 3 = 4, pos (6 - 4) % 6 = 2. Positions past the end are clamped
            // to the last item, and the lambda reads this call's dataList and scoresBean.
            mRv.addItemDecoration(new AwardListStickyDecoration(getActivity(), new AwardListStickyDecoration.GroupInfoCallback() {
                @Override
                public GroupInfo getGroupInfo(int groupPosition) {
                    //判断groupPosition在列表的位置
                    if (groupPosition >= mRvAdapter.getItemCount())
                        groupPosition = mRvAdapter.getItemCount() - 1;
                    int id = mRvAdapter.getItem(groupPosition).parentPosition;
                    int groupLength = dataList.get(id).size(); //组长 标题+比赛长度
                    //组内位置
                    int parentLengthSum = 0;
                    if (id != 0) {
                        for (int i = 0; i < id; i++) {
                            parentLengthSum += 1 + scoresBean.getGroupList().get(i).size();
                        }
                    }
                    int pos = (groupPosition - parentLengthSum) % groupLength;
                    GroupInfo info = new GroupInfo(id, mRvAdapter.getItem(groupPosition).getLeagueName() + "");
                    info.scoresBean = mRvAdapter.getItem(groupPosition);
                    info.setGroupLength(groupLength);
                    info.setPosition(pos);
                    return info;
                }
            }));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls mRv and mStateLayout; the presenter and timer are stopped as well, so no
        // later tick touches released views. The adapter and the load flag go with the view, so a
        // view made again is loaded again with a new presenter, adapter and timer.
        unbinder.unbind();
        if(mPresenter != null) mPresenter.destory();
        if(mAutomaticRefreshDisposable != null) mAutomaticRefreshDisposable.dispose();
        mRvAdapter = null;
        mIsLoadData = false;
    }

    @Override
    public void updateData(ScoresBean scoresBean) {
        // Routes fresh data through the same rebuild used for argument data.
        initData(scoresBean, mPresenter, mRv);
    }

    /**
     * Opens the league page of the first visible row.
     */
    @OnClick(R.id.fragment_btn_top_head)
    public void onViewClicked() {
        if (mRvAdapter != null) {
            int pos = mRecyclerViewUtils.getFirstItemPosition();
            ScoresBean.GroupListBean itemData = mRvAdapter.getItem(pos);
            if (getParentFragment() instanceof ScoresFragment && getParentFragment().getParentFragment() instanceof ScoresMainFragment) {
                ((ScoresMainFragment) getParentFragment().getParentFragment()).
                        selectorFragment(ScoresMainFragment.ScoresMain_FRAGMENT_TYPE_COUNTRY, itemData.getLeagueId(), itemData);//赛事
            }
        }
    }

    //进球通知，定位到对应比赛
    public void goalNotice(ScoresBean.GroupListBean bean) {
        // Marks the row in the adapter, then redraws and scrolls to it only if its stored position
        // is still inside the list.
        if (mRvAdapter != null) {
            mRvAdapter.setGoalNoticeItemPosition(bean);
            if(mRvAdapter.getItemCount() > bean.adapterPosition) {
                mRvAdapter.notifyItemChanged(bean.adapterPosition);
                mRv.smoothScrollToPosition(bean.adapterPosition);
            }
        }
    }
}
