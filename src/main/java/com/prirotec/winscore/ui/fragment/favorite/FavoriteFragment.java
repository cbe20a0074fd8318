/*
 * Shows the favorites screen as two tabs, matches and leagues. Each tab is a child fragment placed
 * in one frame layout, and only one of them is shown at a time. onCreateView binds the views,
 * creates or recovers both children, selects the matches tab and fills the banner containers.
 * onViewClicked switches tabs through selectorFragment, while refresh, goalNotice and
 * onHiddenChanged pass their work on to whichever child is currently visible.
 */
package com.prirotec.winscore.ui.fragment.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prirotec.winscore.R;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.ui.activity.BaseActivity;
import com.prirotec.winscore.ui.activity.MainActivity;
import com.prirotec.winscore.utils.AppsFlyerEventUtil;
import com.prirotec.winscore.utils.BannerUtils;

public class FavoriteFragment extends Fragment {

    /**
     * These tags select a tab in selectorFragment and also tag the children in the child fragment
     * manager, which is how initFragment finds them again after a state restore.
     */
    public final static String FAVORITE_FRAGMENT_TAG_MATCHES = "FAVORITE_FRAGMENT_TAG_MATCHES";//收藏界面赛事tab
    public final static String FAVORITE_FRAGMENT_TAG_LEAGUES = "FAVORITE_FRAGMENT_TAG_LEAGUES";//收藏界面联赛tab

    @BindView(R.id.fragment_favorite_tab_iv_matches)//收藏界面赛事tab图标
    ImageView mTabIvMatches;

    @BindView(R.id.fragment_favorite_tab_layout_matches)//收藏界面赛事tab布局
    RelativeLayout mTabLayoutMatches;

    @BindView(R.id.fragment_favorite_tab_iv_leagues)//收藏界面联赛tab图标
    ImageView mTabIvLeagues;

    @BindView(R.id.fragment_favorite_tab_layout_leagues)//收藏界面联赛tab布局
    RelativeLayout mTabLayoutLeagues;

    @BindView(R.id.fragment_scores_layout_banner_top)//收藏界面banner容器 顶部
    RelativeLayout mLayoutBannerTop;

    @BindView(R.id.fragment_scores_layout_banner_bottom)//收藏界面banner容器 底部
    RelativeLayout mLayoutBannerBottom;

    Unbinder unbinder;

    /**
     * Both children are created once and reused across tab switches, so each keeps its state while
     * hidden.
     */
    private FavoriteMatchesFragment favoriteMatchesFragment;//收藏界面赛事
    private FavoriteLeaguesFragment favoriteLeaguesFragment;//收藏界面联赛

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        // Binding must come first because selectorFragment writes to the bound tab image and
        // layout fields.
        unbinder = ButterKnife.bind(this, view);
        // Runs before a tab is selected, so neither child is null when the transaction shows or
        // hides it.
        initFragment(savedInstanceState);
        // The matches tab is the default every time the view is created.
        selectorFragment(FAVORITE_FRAGMENT_TAG_MATCHES);
        BannerUtils.showBanner(getActivity(), 2, mLayoutBannerBottom, mLayoutBannerTop);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A child fragment gets no onHiddenChanged call of its own when only this parent is hidden
        // or shown, so the call is forwarded here; the matches child is checked first and only one
        // child is told.
        if (favoriteMatchesFragment != null && favoriteMatchesFragment.isVisible()) {
            favoriteMatchesFragment.onHiddenChanged(hidden);
        } else if (favoriteLeaguesFragment != null && favoriteLeaguesFragment.isVisible()) {
            favoriteLeaguesFragment.onHiddenChanged(hidden);
        }
    }

    /**
     * 选择显示哪个Frgment
     *
     * @param tag 赛事，联赛标签
     */
    private void selectorFragment(String tag) {
        // One transaction hides the other tab's child and shows the chosen one, so the frame never
        // shows both.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // A tag matching neither case leaves the tab styling untouched and commits an empty
        // transaction.
        switch (tag) {
            case FAVORITE_FRAGMENT_TAG_LEAGUES://联赛
                mTabIvLeagues.setImageResource(R.mipmap.favourites_tab_leagues_sel);
                mTabLayoutLeagues.setBackgroundResource(R.drawable.shape_3663fe_radius_y15);
                mTabIvMatches.setImageResource(R.mipmap.favourites_tab_matches_nor);
                mTabLayoutMatches.setBackground(null);
                BaseActivity.hideFragment(ft, favoriteMatchesFragment);
                BaseActivity.showFragment(ft, R.id.fragment_favorite_frame_layout, favoriteLeaguesFragment, FAVORITE_FRAGMENT_TAG_LEAGUES);
                break;
            case FAVORITE_FRAGMENT_TAG_MATCHES://赛事
                mTabIvLeagues.setImageResource(R.mipmap.favourites_tab_leagues_nor);
                mTabLayoutLeagues.setBackground(null);
                mTabIvMatches.setImageResource(R.mipmap.favourites_tab_matches_sel);
                mTabLayoutMatches.setBackgroundResource(R.drawable.shape_3663fe_radius_y15);
                BaseActivity.hideFragment(ft, favoriteLeaguesFragment);
                BaseActivity.showFragment(ft, R.id.fragment_favorite_frame_layout, favoriteMatchesFragment, FAVORITE_FRAGMENT_TAG_MATCHES);
                break;

        }
        // commitAllowingStateLoss lets the switch run even after the host has saved its state,
        // though the change may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * 初始化收藏界面
     */
    private void initFragment(Bundle savedInstanceState) {
        // A fresh start has nothing to look up; after a restore, the children saved under these
        // tags are reused instead of being added a second time.
        if (savedInstanceState != null) {
            favoriteMatchesFragment = (FavoriteMatchesFragment) getChildFragmentManager().findFragmentByTag(FAVORITE_FRAGMENT_TAG_MATCHES);//赛事
            favoriteLeaguesFragment = (FavoriteLeaguesFragment) getChildFragmentManager().findFragmentByTag(FAVORITE_FRAGMENT_TAG_LEAGUES);//联赛
        }
        // Creates any child that was not recovered, so both fields are non-null on return.
        if (favoriteMatchesFragment == null) {
            favoriteMatchesFragment = new FavoriteMatchesFragment();//赛事
        }
        if (favoriteLeaguesFragment == null) {
            favoriteLeaguesFragment = new FavoriteLeaguesFragment();//联赛
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.fragment_favorite_tab_layout_matches, //赛事
            R.id.fragment_favorite_tab_layout_leagues,  //联赛
            R.id.main_top_btn_menu})//开启左侧菜单栏
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.fragment_favorite_tab_layout_matches://赛事
                // Each tab click reports its own AppsFlyerEventUtil constant before switching,
                // even when that tab is already selected.
                AppsFlyerEventUtil.eventAppsFlyer(getContext(), AppsFlyerEventUtil.FAVORITES_TAB_MATCHES);
                selectorFragment(FAVORITE_FRAGMENT_TAG_MATCHES);
                break;
            case R.id.fragment_favorite_tab_layout_leagues:
                AppsFlyerEventUtil.eventAppsFlyer(getContext(), AppsFlyerEventUtil.FAVORITES_TAB_LEAGUES);
                selectorFragment(FAVORITE_FRAGMENT_TAG_LEAGUES);
                break;
            case R.id.main_top_btn_menu://开启左侧菜单栏
                // The menu button opens the drawer only when the host is MainActivity; otherwise
                // the click does nothing.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openDrawer();
                }
                break;
        }
    }

    /**
     * 刷新当前显示的界面
     */
    public void refresh() {
        // Only the visible child is refreshed; a hidden child is left as it is.
        if (favoriteMatchesFragment != null && favoriteMatchesFragment.isVisible()) {
            favoriteMatchesFragment.refresh();
        } else if (favoriteLeaguesFragment != null && favoriteLeaguesFragment.isVisible()) {
            favoriteLeaguesFragment.refresh();
        }
    }

    /**
     * 进球通知
     */
    public void goalNotice(ScoresBean.GroupListBean event) {
        // Goal events go only to the matches child and only while it is visible; while leagues is
        // shown they are dropped.
        if (favoriteMatchesFragment != null && favoriteMatchesFragment.isVisible()) {
            favoriteMatchesFragment.goalNotice(event);
        }
    }

}
