/*
 * Builds the predictors page: a day tab strip over a ViewPager of PredictorsChildFragment pages, a
 * bottom banner, a cached top-banner entry and a VIP purchase hint. onCreateView turns the app's
 * current time into a yyyyMMdd condition and requests the tab list. updateData turns the returned
 * tabs into one pager page per day and opens the tab whose date matches that condition. refresh
 * and onHiddenChanged are forwarded to the child page currently shown. The hint's visibility
 * compares the user's VIP expiry with the current time in seconds. Once the hint is closed,
 * mIsCloseBuyVipHint keeps onLoginCallback from showing it again.
 */
package com.prirotec.winscore.ui.fragment.predictors;

import android.content.Intent;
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
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.bean.PrejectListBean;
import com.prirotec.winscore.bean.ScoresDayBean;
import com.prirotec.winscore.bean.UserInfoBean;
import com.prirotec.winscore.impl.BaseNormalView;
import com.prirotec.winscore.model.BannerModel;
import com.prirotec.winscore.presenter.PredictorsChildPresenter;
import com.prirotec.winscore.presenter.ScoresPresenter;
import com.prirotec.winscore.ui.activity.JoinVipActivity;
import com.prirotec.winscore.ui.activity.LoginActivity;
import com.prirotec.winscore.ui.activity.MainActivity;
import com.prirotec.winscore.ui.adapter.PredictorsViewPagerAdapter;
import com.prirotec.winscore.utils.BannerUtils;
import com.prirotec.winscore.views.PagerSlidingTabStripExtends;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 高手榜主Fragment，
 */
public class PredictorsFragment extends Fragment implements BaseNormalView {

    /**
     * Holds the ButterKnife binding made in onCreateView; it is released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.fragment_scores_layout_succeed)
    LinearLayout mLayoutSucceed;
    @BindView(R.id.include_state_layout)
    RelativeLayout mStateLayout;
    @BindView(R.id.fragment_scores_sliding_tab)
    PagerSlidingTabStripExtends mSlidingTab;
    @BindView(R.id.fragment_scores_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.fragment_scores_layout_banner_top)
    RelativeLayout mLayoutBannerTop;
    @BindView(R.id.fragment_scores_layout_banner_bottom)
    RelativeLayout mLayoutBannerBottom;
    @BindView(R.id.fragment_predictors_buy_vip_hint_layout)
    LinearLayout mLayoutBuyVipHint;

    /**
     * Stays null until the first updateData, which is why refresh and onHiddenChanged check it
     * first.
     */
    private PredictorsViewPagerAdapter mPagerAdapter;
    //请求的条件
    private String mCondition;
    //banner数据bean类
    private AdAlertViewModel mBannerModel;
    /**
     * The last banner entry with position 3 from the banner response. It is null until the banner
     * callback has run.
     */
    private AdAlertViewModel.DataBean mBannerTopModel;
    //是否关闭购买vip提示框
    private boolean mIsCloseBuyVipHint = false;
    private ScoresPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_predictors, container, false);
        unbinder = ButterKnife.bind(this, view);

        // This presenter reports the tab list to this fragment's updateData, using the state
        // layout and the success layout. It passes true, while child pages pass false.
        // onNoLoadMore is empty because this page does no paging itself.
        PredictorsChildPresenter predictorsChildPresenter = new PredictorsChildPresenter(this, mStateLayout, mLayoutSucceed, true) {
            @Override
            public void onNoLoadMore(int page) {

            }
        };
        Calendar calendar = Calendar.getInstance();
        // Uses the app's current time in milliseconds. The VIP check below compares the same clock
        // with the expiry.
        calendar.setTimeInMillis(BaseApplication.getCurrentTime());
        // Calendar.MONTH is zero-based, hence the +1. Day and month are padded to two digits, so
        // month index 8 gives "09" and day 7 gives "07", and the condition is always eight
        // characters.
        String day = calendar.get(Calendar.DAY_OF_MONTH) < 10 ? String.format("0%s", calendar.get(Calendar.DAY_OF_MONTH)) : String.format("%s", calendar.get(Calendar.DAY_OF_MONTH));
        String month = calendar.get(Calendar.MONTH) + 1 < 10 ? String.format("0%s", calendar.get(Calendar.MONTH) + 1) : String.format("%s", calendar.get(Calendar.MONTH) + 1);

        mCondition = String.format("%s%s%s", calendar.get(Calendar.YEAR), month, day);
        // Asks for page 0 without the refresh flag; the answer arrives in updateData.
        predictorsChildPresenter.getPredictorsList(mCondition, 0, false);

        // Starts the banner fetch only once. getBannerTopModel returns null until the callback
        // stores the result.
        getBanner();
        BannerUtils.showBanner(getActivity(), 8, mLayoutBannerBottom, null);

        // Shows the hint for guests, or when the expiry in seconds is earlier than the current
        // time divided by 1000. For example, 5000 ms gives 5 s, so an expiry of 4 shows the hint.
        // The null test comes first, so getData is never called on a missing user.
        if (BaseApplication.getUserInfo() == null || BaseApplication.getUserInfo().getData().getVipExpire() < BaseApplication.getCurrentTime() / 1000) {
            mLayoutBuyVipHint.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, and the null checks in
        // setBuyVipHintVisibility and onLoginCallback rely on that.
        unbinder.unbind();
    }

    /**
     * 刷新预测数据
     */
    public void refresh() {
        if (mPagerAdapter != null) {
            // Assumes every pager item is a PredictorsChildFragment.
            PredictorsChildFragment childFragment = (PredictorsChildFragment) mPagerAdapter.getItem(mViewPager.getCurrentItem());
            childFragment.refresh();
        }
    }

    @Override
    public void updateData(BaseBean pageBean) {
        PrejectListBean bean = (PrejectListBean) pageBean;
        // One ScoresDayBean is built per tab. currentItem keeps the last index whose date equals
        // mCondition and stays 0 when none matches; if index 2 carries today's date, the pager
        // opens on index 2.
        List<ScoresDayBean> dayDataList = new ArrayList<>();
        int currentItem = 0;
        for (int i = 0; i < bean.getData().getTabList().size(); i++) {
            PrejectListBean.DataBean.TabListBean tabBean = bean.getData().getTabList().get(i);
            ScoresDayBean dayBean = new ScoresDayBean();
            dayBean.week = tabBean.getWeekDay();
            dayBean.day = String.format("%s", tabBean.getMonthDay());
            dayBean.condition = tabBean.getDate();
            dayDataList.add(dayBean);
            if (dayBean.condition.equals(mCondition)) {
                currentItem = i;
            }
        }

        // Each response builds a new adapter, which replaces all pages.
        mPagerAdapter = new PredictorsViewPagerAdapter(getChildFragmentManager(), dayDataList, bean, mCondition);
        mViewPager.setAdapter(mPagerAdapter);
        // Setting the offscreen limit to the tab count keeps every day page retained instead of
        // rebuilding pages while swiping.
        mViewPager.setOffscreenPageLimit(dayDataList.size()); // 设置预加载页数

        mSlidingTab.setDayDataList(dayDataList);
        mSlidingTab.setViewPager(mViewPager);

        // The current tab is selected last, after the adapter and the strip are attached.
        mViewPager.setCurrentItem(currentItem);
    }

    @Override
    public void onHttpException(String errorMsg) {

    }

    @Override
    public void onRefreshFailure(String errorMsg) {

    }

    @Override
    public void loadMoreFailure() {

    }

    /**
     * Requests banner list 1 only while nothing is cached. The returned value is null until the
     * callback has run. The loop keeps the last entry whose position is 3.
     */
    public AdAlertViewModel getBanner() {
        if (mBannerModel == null) {
            BannerModel.getBanner(1, bannerModel -> {
                mBannerModel = bannerModel;
                for (AdAlertViewModel.DataBean bean : mBannerModel.getData()) {
                    if (bean.getPosition() == 3)
                        mBannerTopModel = bean;
                }
            });
        }
        return mBannerModel;
    }

    public AdAlertViewModel.DataBean getBannerTopModel() {
        return mBannerTopModel;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mViewPager != null && mPagerAdapter != null) {
            // Passes the hidden state on to the visible day page only.
            Fragment childFragment = mPagerAdapter.getItem(mViewPager.getCurrentItem());
            childFragment.onHiddenChanged(hidden);
        }
    }

    /**
     * 设置vip购买提示框
     */
    public void setBuyVipHintVisibility(int visibility){
        // Does nothing once the view has been destroyed. This setter ignores mIsCloseBuyVipHint.
        if(mLayoutBuyVipHint != null)
            mLayoutBuyVipHint.setVisibility(visibility);
    }

    /**
     * 登陆回调，用于判断是否需要购买vip提示框
     */
    public void onLoginCallback(UserInfoBean userInfoBean){
        // Guests see the hint unless they closed it. Logged-in users see it when expired and not
        // closed, and lose it when the expiry is later than now. When the expiry equals now in
        // seconds, neither branch runs and the visibility is left as it is.
        if(userInfoBean == null){
            if(mLayoutBuyVipHint != null && !mIsCloseBuyVipHint ){
                mLayoutBuyVipHint.setVisibility(View.VISIBLE);
            }
        }else{
            //vip已过期且未关闭提示时显示，vip未过期时隐藏
            if( mLayoutBuyVipHint != null && (userInfoBean.getData().getVipExpire() < BaseApplication.getCurrentTime() / 1000 && !mIsCloseBuyVipHint)){
                mLayoutBuyVipHint.setVisibility(View.VISIBLE);
            }else if(mLayoutBuyVipHint != null && userInfoBean.getData().getVipExpire() > BaseApplication.getCurrentTime() / 1000){
                mLayoutBuyVipHint.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.fragment_predictors_buy_vip_hint_iv_close, R.id.main_top_btn_menu, R.id.fragment_predictors_buy_vip_hint_btn_join})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fragment_predictors_buy_vip_hint_iv_close: //关闭提示框
                // The flag lasts as long as this fragment instance and stops onLoginCallback from
                // showing the hint again.
                mIsCloseBuyVipHint = true;
                mLayoutBuyVipHint.setVisibility(View.GONE);
                break;
            case R.id.main_top_btn_menu: //打开侧边菜单栏
                // Only MainActivity is opened as a drawer; other host activities ignore the tap.
                if(getActivity() != null && getActivity() instanceof MainActivity){
                    ((MainActivity)getActivity()).openDrawer();
                }
                break;
            case R.id.fragment_predictors_buy_vip_hint_btn_join: //购买vip
                // Guests are sent to login first; logged-in users go straight to the VIP page.
                if(BaseApplication.getUserInfo() == null){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), JoinVipActivity.class));
                }
                break;
        }
    }
}
