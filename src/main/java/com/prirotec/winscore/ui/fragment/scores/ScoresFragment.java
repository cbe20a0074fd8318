/*
 * Hosts the day-by-day score pages: on view creation it asks ScoresPresenter for scores and starts
 * a banner fetch, and updateData turns a ScoresBean's time range into one tab per day served by
 * ScoresViewPagerAdapter. It keeps the banner that child pages read when building their lists.
 * Refresh, hidden changes and goal notices are forwarded to the page currently shown, cast to
 * ScoresChildFragment where its own methods are needed.
 */
package com.prirotec.winscore.ui.fragment.scores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prirotec.winscore.R;
import com.prirotec.winscore.banner.AdAlertViewModel;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.bean.ScoresDayBean;
import com.prirotec.winscore.impl.BannerCallBack;
import com.prirotec.winscore.impl.BaseView;
import com.prirotec.winscore.model.BannerModel;
import com.prirotec.winscore.presenter.ScoresPresenter;
import com.prirotec.winscore.ui.activity.MainActivity;
import com.prirotec.winscore.ui.adapter.ScoresViewPagerAdapter;
import com.prirotec.winscore.utils.BannerUtils;
import com.prirotec.winscore.utils.DateUtils;
import com.prirotec.winscore.views.PagerSlidingTabStripExtends;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * des   足球比分父Fragment
 */
public class ScoresFragment extends Fragment implements BaseView<ScoresBean> {
    private ScoresPresenter presenter;
    private ScoresViewPagerAdapter mPagerAdapter;
    Unbinder unbinder;
    private AdAlertViewModel mBannerModel;

    @BindView(R.id.fragment_scores_layout_banner_top)
    RelativeLayout mLayoutBannerTop;
    @BindView(R.id.fragment_scores_layout_banner_bottom)
    RelativeLayout mLayoutBannerBottom;
    @BindView(R.id.include_state_layout)
    RelativeLayout mStateLayout;
    @BindView(R.id.fragment_scores_layout_succeed)
    LinearLayout mLayoutSucceed;
    @BindView(R.id.fragment_scores_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.fragment_scores_sliding_tab)
    PagerSlidingTabStripExtends mSlidingTab;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_scores, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        presenter = new ScoresPresenter(this, mStateLayout, mLayoutSucceed, getActivity());
        presenter.getScoresData();
        // Starts the asynchronous banner fetch early so child pages are more likely to find it
        // when they build.
        getBanner();
        BannerUtils.showBanner(getActivity(), 1, mLayoutBannerBottom, mLayoutBannerTop);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Stops the presenter after the views are released.
        presenter.destory();
    }

    @Override
    public void updateData(ScoresBean scoresBean) {
        //按天生成从开始时间到结束时间(多12小时)的日期标签
        List<ScoresDayBean> dayList = new ArrayList<>();
        // Begin and end times are in seconds, so they are multiplied by 1000 for Date.
        Date curDate = new Date(scoresBean.getBeginTime() * 1000L);
        Calendar calendar = Calendar.getInstance();
        int defaultSelect = 0;
        // One tab per day while begin plus i days stays within end plus 12 hours. With end two
        // days after begin, i = 0, 1, 2 pass (172800 ≤ 216000) and i = 3 fails (259200), giving 3
        // tabs.
        for (int i = 0; scoresBean.getBeginTime() + i * 24 * 60 * 60 <= scoresBean.getEndTime() + 43200; i++) {
            calendar.setTime(curDate);
            // The calendar is reset to the start date each pass, so adding i days lands on day i.
            if(i > 0) calendar.add(Calendar.DAY_OF_MONTH, i);
            ScoresDayBean dayBean = new ScoresDayBean();
            //int类型从0开始
            dayBean.week = DateUtils.getWeek(calendar.get(Calendar.DAY_OF_WEEK)-1);
            // Day padded to two digits: 5 becomes "05".
            dayBean.day = calendar.get(Calendar.DAY_OF_MONTH) < 10 ? String.format("0%s", calendar.get(Calendar.DAY_OF_MONTH)) : String.format("%s", calendar.get(Calendar.DAY_OF_MONTH));
            //int类型从0开始, 长度不同
            if(calendar.get(Calendar.MONTH) + 1 > 9) {
                dayBean.condition = String.format("%s%s%s", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, dayBean.day);
            } else {
                dayBean.condition = String.format("%s0%s%s", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, dayBean.day);
            }
            // The tab whose condition matches the bean's is selected; otherwise the first tab is.
            if(dayBean.condition.equals(scoresBean.getCondition())) {
                defaultSelect = dayList.size();
            }
            dayList.add(dayBean);
        }
        mPagerAdapter = new ScoresViewPagerAdapter(getChildFragmentManager(), dayList, scoresBean);
        mViewPager.setAdapter(mPagerAdapter);
        // A limit equal to the tab count keeps every day's page alive once created.
        mViewPager.setOffscreenPageLimit(dayList.size());//设置viewpager预加载个数，需设置以确定某些情况下 child fragment生命周期
        mSlidingTab.setDayDataList(dayList);
        mSlidingTab.setViewPager(mViewPager);
        mViewPager.setCurrentItem(defaultSelect);
    }

    public void refresh() {
        // Refreshes only the page currently shown.
        if(mPagerAdapter != null) {
            ((ScoresChildFragment)mPagerAdapter.getItem(mViewPager.getCurrentItem())).refresh();
        }
    }

    @OnClick(R.id.iv_menu)
    public void onViewClicked() {
        if(getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).openDrawer();
        }
    }

    public AdAlertViewModel getBanner() {
        // Returns whatever has arrived so far; while it is still null each call starts another
        // fetch.
        if(mBannerModel == null) BannerModel.getBanner(1, new BannerCallBack() {
            @Override
            public void onGetBannerSucceed(AdAlertViewModel banner) {
                mBannerModel = banner;
            }
        });
        return mBannerModel;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden state goes only to the current page, so other pages keep their earlier flag.
        if(mViewPager != null && mPagerAdapter != null)
            mPagerAdapter.getItem(mViewPager.getCurrentItem()).onHiddenChanged(hidden);
    }

    public void goalNotice(ScoresBean.GroupListBean bean) {
        // Forwards the goal notice to the current page, which scrolls to that match.
        if(mPagerAdapter != null)
            ((ScoresChildFragment) mPagerAdapter.getItem(mViewPager.getCurrentItem())).goalNotice(bean);
    }

    @Override
    public void loadMoreFailure() {

    }

    @Override
    public void onHttpException(String message) {

    }

    @Override
    public void onRefreshFailure(String message) {

    }
}
