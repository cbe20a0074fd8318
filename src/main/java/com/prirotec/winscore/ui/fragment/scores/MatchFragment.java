/*
 * Shows one match: a header with the league icon, date, time or status, team names, score and a
 * favorite toggle, and below it three child tabs (info, table, H2H) that share one frame. The
 * current match is held in groupListBean. A parent sets it through loadData, or updateData
 * rebuilds it from presenter data, and every header redraw and child reload reads it.
 * MatchPresenter is built in onCreateView with this fragment as its callback plus the state and
 * content layouts, and its destory is called when the fragment is hidden or its view is torn down.
 * Results come back through noData, onGetDataSucceed and updateData, which reload the children,
 * pick the tab and redraw the header.
 */
package com.prirotec.winscore.ui.fragment.scores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.prirotec.winscore.R;
import com.prirotec.winscore.bean.MatchH2HBean;
import com.prirotec.winscore.bean.MatchInfoBean;
import com.prirotec.winscore.bean.MatchInfoScoreModel;
import com.prirotec.winscore.bean.MatchTableBean;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.db.DataBaseUtils;
import com.prirotec.winscore.impl.MatchCallBack;
import com.prirotec.winscore.model.FavoriteModel;
import com.prirotec.winscore.presenter.MatchPresenter;
import com.prirotec.winscore.ui.activity.BaseActivity;
import com.prirotec.winscore.ui.fragment.favorite.FavoriteMainFragment;
import com.prirotec.winscore.ui.fragment.live.LiveMainFragment;
import com.prirotec.winscore.ui.fragment.menu.MenuMainFragment;
import com.prirotec.winscore.ui.fragment.predictors.PredictorsMainFragment;
import com.prirotec.winscore.utils.BitampUtils;
import com.prirotec.winscore.utils.DateUtils;
import com.prirotec.winscore.utils.PopupWindowHintUtils;
import com.prirotec.winscore.utils.StringUtils;
import com.prirotec.winscore.utils.TimeUtils;

/**
 * Implements MatchCallBack so the presenter can report back. The parent hands in a match with
 * loadData and calls refresh to reload whichever tab is showing.
 */
public class MatchFragment extends Fragment implements MatchCallBack {

    /**
     * ButterKnife binds these in onCreateView and sets them back to null on unbind, so they are
     * null whenever no view exists; loadData, initView and onGetDataSucceed test for that.
     */
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.fragment_match_iv_favourites) ImageView mIvFavourites;
    @BindView(R.id.fragment_match_iv_league) ImageView mIvLeague;
    @BindView(R.id.fragment_match_tv_league_name) TextView mTvLeagueName;
    @BindView(R.id.fragment_match_tv_date) TextView mTvDate;
    @BindView(R.id.fragment_match_tv_match_time) TextView mTvMatchTime;
    @BindView(R.id.fragment_match_tv_match_hname) TextView mTvMatchHname;
    @BindView(R.id.fragment_match_tv_match_aname) TextView mTvMatchAname;
    @BindView(R.id.fragment_match_tv_match_score) TextView mTvMatchScore;
    @BindView(R.id.fragment_match_table_layout_info) RelativeLayout mTableLayoutInfo;
    @BindView(R.id.fragment_match_table_layout_table) RelativeLayout mTableLayoutTable;
    @BindView(R.id.fragment_match_table_layout_h2h) RelativeLayout mTableLayoutH2h;
    @BindView(R.id.fragment_match_table_iv_info) ImageView mTableIvInfo;
    @BindView(R.id.fragment_match_table_iv_table) ImageView mTableIvTable;
    @BindView(R.id.fragment_match_table_iv_h2h) ImageView mTableIvH2h;
    @BindView(R.id.fragment_match_layout_succeed) LinearLayout mLayoutSucceed;
    @BindView(R.id.include_state_layout) RelativeLayout includeStateLayout;
    Unbinder unbinder;

    /**
     * Argument key under which the info and table tabs receive the match id as an int.
     */
    public static final String MATCH_ACTION_MATCH_ID = "MATCH_ACTION_MATCH_ID";
    /**
     * Child tags serve twice: as switch keys in selectorFragment and as lookup keys in
     * initFragment when children are restored from saved state.
     */
    public static final String MATCH_FRAGMENT_TAG_MATCH_INFO = "MATCH_FRAGMENT_TAG_MATCH_INFO";
    public static final String MATCH_FRAGMENT_TAG_MATCH_TABLE = "MATCH_FRAGMENT_TAG_MATCH_TABLE";
    public static final String MATCH_FRAGMENT_TAG_MATCH_H2H = "MATCH_FRAGMENT_TAG_MATCH_H2H";
    /**
     * Argument key under which the H2H tab receives the whole match bean as a Serializable, not
     * just its id.
     */
    public static final String MATCH_ACTION_MATCH_BEAN = "MATCH_ACTION_MATCH_BEAN";
    private MatchInfoFragment matchInfoFragment;
    private MatchTableFragment matchTableFragment;
    private MatchH2HFragment matchH2HFragment;
    private MatchPresenter mPresenter;
    /**
     * Current match; null until loadData runs, and replaced by a fresh bean in updateData.
     */
    private ScoresBean.GroupListBean groupListBean;
    private DataBaseUtils mDataBaseUtils;
    /**
     * Mirrors whether the match is in the favorites database; set in initView and flipped on each
     * successful add or remove.
     */
    private boolean mIsFavorite;
    /**
     * Set true by whichever of loadData or onCreateView first asks the presenter for data; nothing
     * shown here resets it, so a later onCreateView does not fetch again.
     */
    private boolean mIsLoad = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_match, container,false);
        unbinder = ButterKnife.bind(this,view);
        mDataBaseUtils = new DataBaseUtils(getActivity());
        // The presenter must be created after binding, since it receives the bound state and
        // content layouts.
        mPresenter = new MatchPresenter(this,includeStateLayout,mLayoutSucceed);
        // Covers the case where loadData ran before the view existed: the presenter was null then,
        // so no fetch happened and mIsLoad stayed false.
        if(!mIsLoad && null != groupListBean){
            mPresenter.getMatchData(groupListBean.getMatchId());
            mIsLoad = true;
        }
        // initFragment must run before selectorFragment, which shows and hides the three child
        // fields and would otherwise get nulls.
        initFragment(savedInstanceState);
        selectorFragment(MATCH_FRAGMENT_TAG_MATCH_INFO);
        initView();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            // Only hiding is handled; becoming visible again does not restart the presenter here.
            mPresenter.destory();
        }
    }


    private void selectorFragment(String action){
        // Uses the child manager so the tabs live inside this fragment and are restored under
        // their tags.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        switch (action){
            case MATCH_FRAGMENT_TAG_MATCH_INFO:
                // initTable first resets all three tabs to the unselected look, so only the chosen
                // tab ends up highlighted.
                initTable();
                tvTitle.setText("Match Info");
                mTableLayoutInfo.setBackgroundResource(R.drawable.shape_3663fe_radius_y15);
                mTableIvInfo.setImageResource(R.mipmap.match_info_icon_sel);
                BaseActivity.showFragment(ft,R.id.fragment_match_frame_layout,matchInfoFragment,MATCH_FRAGMENT_TAG_MATCH_INFO);
                BaseActivity.hideFragment(ft,matchTableFragment);
                BaseActivity.hideFragment(ft,matchH2HFragment);
                break;
            case MATCH_FRAGMENT_TAG_MATCH_TABLE:
                initTable();
                tvTitle.setText("Table");
                mTableLayoutTable.setBackgroundResource(R.drawable.shape_3663fe_radius_y15);
                mTableIvTable.setImageResource(R.mipmap.match_icon_table_sel);
                BaseActivity.showFragment(ft,R.id.fragment_match_frame_layout,matchTableFragment,MATCH_FRAGMENT_TAG_MATCH_TABLE);
                BaseActivity.hideFragment(ft,matchInfoFragment);
                BaseActivity.hideFragment(ft,matchH2HFragment);
                break;
            case MATCH_FRAGMENT_TAG_MATCH_H2H:
                tvTitle.setText("H2H");
                initTable();
                mTableLayoutH2h.setBackgroundResource(R.drawable.shape_3663fe_radius_y15);
                mTableIvH2h.setImageResource(R.mipmap.match_icon_h2h_sel);
                BaseActivity.showFragment(ft,R.id.fragment_match_frame_layout,matchH2HFragment,MATCH_FRAGMENT_TAG_MATCH_H2H);
                BaseActivity.hideFragment(ft,matchInfoFragment);
                BaseActivity.hideFragment(ft,matchTableFragment);
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved, for
        // example when a late presenter reply calls this; the change may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    private void initFragment(Bundle savedInstanceState){
        // After a restore the child manager already holds the tagged children, so reuse them
        // rather than add a second set.
        if(savedInstanceState != null){
            matchInfoFragment = (MatchInfoFragment) getChildFragmentManager().findFragmentByTag(MATCH_FRAGMENT_TAG_MATCH_INFO);
            matchTableFragment = (MatchTableFragment) getChildFragmentManager().findFragmentByTag(MATCH_FRAGMENT_TAG_MATCH_TABLE);
            matchH2HFragment = (MatchH2HFragment) getChildFragmentManager().findFragmentByTag(MATCH_FRAGMENT_TAG_MATCH_H2H);
        }

        if(matchInfoFragment == null){
            matchInfoFragment = new MatchInfoFragment();
        }

        if(matchTableFragment == null){
            matchTableFragment = new MatchTableFragment();
        }

        if(matchH2HFragment == null){
            matchH2HFragment = new MatchH2HFragment();
        }

        // Arguments are only set once a match is known; with no match the children are created
        // without arguments.
        if(null != groupListBean){
            Bundle infoBundle = new Bundle();
            infoBundle.putInt(MATCH_ACTION_MATCH_ID,groupListBean.getMatchId());
            matchInfoFragment.setArguments(infoBundle);

            Bundle tableBundle = new Bundle();
            tableBundle.putInt(MATCH_ACTION_MATCH_ID,groupListBean.getMatchId());
            matchTableFragment.setArguments(tableBundle);


            Bundle h2hBundle = new Bundle();
            // H2H receives the full bean rather than the id, so it can read the match fields it
            // needs directly.
            h2hBundle.putSerializable(MATCH_ACTION_MATCH_BEAN,groupListBean);
            matchH2HFragment.setArguments(h2hBundle);
        }
    }

    public void loadData(ScoresBean.GroupListBean bean){
        // The match is stored first because noData and initView both read groupListBean.
        groupListBean = bean;
        // noData pushes the new match to any existing children right away, passing false, before
        // the presenter replies.
        noData();
        if(null != mPresenter && null != groupListBean){
            mPresenter.getMatchData(groupListBean.getMatchId());
            mIsLoad = true;
        }
        // mIvLeague being null means there is no view yet; onCreateView will draw the header
        // later.
        if(mIvLeague == null){
            return;
        }
        initView();
    }

    private void initView() {
        // Without a view (before onCreateView or after onDestroyView) there is no header to draw.
        if(null != groupListBean && null != mIvLeague){
            // An empty home name leaves the header as it was, so a bean without team names does
            // not blank it.
            if(!StringUtils.isEmpty(groupListBean.getHName())){
                Glide.with(getActivity()).load(BitampUtils.getCountryId(groupListBean.getCountryId())).into(mIvLeague);
                mTvLeagueName.setText(groupListBean.getLeagueName());
                // Match time is in seconds; the long literal makes the product a long, so a value
                // such as 1,700,000,000 s becomes 1,700,000,000,000 ms without int overflow.
                mTvDate.setText(DateUtils.getMonthDay(groupListBean.getMatchTime()*1000L));
                mTvMatchTime.setText(TimeUtils.getTimeStatusText(groupListBean.getMatchTime(),groupListBean.getMatchStatus(),groupListBean.getStartTime(),groupListBean.getGameStatus()));
                mTvMatchHname.setText(groupListBean.getHName());
                mTvMatchAname.setText(groupListBean.getAName());
                // For these three game status values no score is shown and the placeholder is
                // drawn in the muted color; any other status prints the scores, for example 2 and
                // 1 give "2:1".
                if(groupListBean.getGameStatus() == 0 || groupListBean.getGameStatus() == -4 || groupListBean.getGameStatus() == -1){
                    mTvMatchScore.setText("-:-");
                    mTvMatchScore.setTextColor(getResources().getColor(R.color.text_color_485086));
                }else{
                    mTvMatchScore.setText(String.format("%s:%s",groupListBean.getHScore(),groupListBean.getAScore()));
                    mTvMatchScore.setTextColor(getResources().getColor(R.color.text_color_3663fe));
                }

                // Favorite state is read from the database each time the header is drawn, not kept
                // from an earlier toggle.
                mIsFavorite = mDataBaseUtils.getFavoriteMatchByMatchId(groupListBean.getMatchId()) != null;
                mIvFavourites.setImageResource(mIsFavorite ? R.mipmap.main_menu_tab_favourites_sel : R.mipmap.main_menu_tab_favourites_nor);
            }
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The presenter ends with the view; TCP replies and its automatic refresh stop with it.
        mPresenter.destory();
    }

    @OnClick({R.id.btn_back,R.id.fragment_match_table_layout_info, R.id.fragment_match_iv_favourites,R.id.fragment_match_table_layout_table, R.id.fragment_match_table_layout_h2h})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBack();
                break;

            case R.id.fragment_match_table_layout_info:
                // 选择信息Frag
                selectorFragment(MATCH_FRAGMENT_TAG_MATCH_INFO);
                break;

            case R.id.fragment_match_iv_favourites:
                // 收藏比赛
                if (mIsFavorite) {
                    // 取消收藏
                    if (mDataBaseUtils.removeFavoriteMatch(groupListBean.getMatchId())) {
                        // These steps run only when the database delete reports success, so the
                        // flag, icon and hint stay in step with what is stored.
                        FavoriteModel.favoriteRemoveMatch(groupListBean.getMatchId());
                        mIsFavorite = !mIsFavorite;
                        mIvFavourites.setImageResource(R.mipmap.main_menu_tab_favourites_nor);
                        //提示
                        PopupWindowHintUtils.showHint(getActivity(),"Is_Hide_Favorite_Match_Hint",getResources().getString(R.string.remove_favorite_match_hint));
                    }
                } else {
                    // 收藏
                    if (mDataBaseUtils.insertFavoriteMatch(groupListBean)) {
                        // Same rule on adding: the flag flips and the hint shows only if the
                        // insert reports success.
                        FavoriteModel.favoriteAddMatch(groupListBean.getMatchId());
                        mIsFavorite = !mIsFavorite;
                        mIvFavourites.setImageResource(R.mipmap.main_menu_tab_favourites_sel);
                        //提示
                        PopupWindowHintUtils.showHint(getActivity(),"Is_Hide_Favorite_Match_Hint",getResources().getString(R.string.add_favorite_match_hint));
                    }
                }
                break;

            case R.id.fragment_match_table_layout_table:
                // 选择积分榜Frag
                selectorFragment(MATCH_FRAGMENT_TAG_MATCH_TABLE);
                break;

            case R.id.fragment_match_table_layout_h2h:
                // 选择交战Frag
                selectorFragment(MATCH_FRAGMENT_TAG_MATCH_H2H);

                break;
            default:
                break;
        }
    }

    public void onBack(){
        // Back is handed to whichever of the five known containers hosts this fragment, through
        // its countryBack; under any other parent the tap does nothing.
        if(getParentFragment() instanceof ScoresMainFragment){
            ((ScoresMainFragment) getParentFragment()).countryBack();
        }else if(getParentFragment() instanceof MenuMainFragment){
            ((MenuMainFragment) getParentFragment()).countryBack();
        }else if(getParentFragment() instanceof LiveMainFragment){
            ((LiveMainFragment) getParentFragment()).countryBack();
        }else if(getParentFragment() instanceof FavoriteMainFragment){
            ((FavoriteMainFragment) getParentFragment()).countryBack();
        } else if(getParentFragment() instanceof PredictorsMainFragment){
            ((PredictorsMainFragment) getParentFragment()).countryBack();
        }
    }

    private void initTable(){
        // Sets all three tabs to their unselected icon and background; selectorFragment then
        // highlights one.
        mTableIvH2h.setImageResource(R.mipmap.match_icon_h2h_nor);
        mTableIvInfo.setImageResource(R.mipmap.match_info_icon_nor);
        mTableIvTable.setImageResource(R.mipmap.match_icon_table_nor);
        mTableLayoutH2h.setBackgroundResource(R.drawable.shape_191e3f_radius_y15);
        mTableLayoutInfo.setBackgroundResource(R.drawable.shape_191e3f_radius_y15);
        mTableLayoutTable.setBackgroundResource(R.drawable.shape_191e3f_radius_y15);
    }


    public void refresh(){
        // selectorFragment keeps only one child visible, so at most one branch runs; it passes
        // true where noData passes false.
        if(null != matchTableFragment && matchTableFragment.isVisible()){
            matchTableFragment.updateData(groupListBean.getMatchId(),true);
        }else if(null != matchInfoFragment && matchInfoFragment.isVisible()){
            matchInfoFragment.loadData(groupListBean.getMatchId(),true);
        }else if(null != matchH2HFragment && matchH2HFragment.isVisible()){
            matchH2HFragment.updateData(groupListBean,true);
        }
    }

    @Override
    public void noData() {
        if(null != matchInfoFragment){
            // Every child that exists gets the current match with false, whether or not it is
            // visible.
            matchInfoFragment.loadData(groupListBean.getMatchId(),false);
        }

        if(null != matchTableFragment){
            matchTableFragment.updateData(groupListBean.getMatchId(),false);
        }

        if(null != matchH2HFragment){
            matchH2HFragment.updateData(groupListBean,false);
        }
    }

    @Override
    public void onGetDataSucceed(Object data) {
        // A reply that comes after onDestroyView (the views are unbound) is dropped.
        if(null == tvTitle){
            return;
        }
        // Children are reloaded before the tab is chosen from the type of the data returned.
        noData();
        if(null != data){
            // A null or unmatched data type leaves the selected tab unchanged, though the children
            // were still reloaded above.
            if(data instanceof  MatchInfoBean.DataBean){
                selectorFragment(MATCH_FRAGMENT_TAG_MATCH_INFO);
            }else if(data instanceof MatchTableBean.DataBean){
                selectorFragment(MATCH_FRAGMENT_TAG_MATCH_TABLE);
            }else if(data instanceof MatchH2HBean.DataBean){
                selectorFragment(MATCH_FRAGMENT_TAG_MATCH_H2H);
            }
        }
    }

    @Override
    public void updateData(MatchInfoScoreModel.MatchBean match) {
        if(null != match){
            // A new bean replaces the old one, so only the fields copied below carry over;
            // anything else keeps its default.
            groupListBean = new ScoresBean.GroupListBean();
            groupListBean.setMatchId(match.getMatchId());
            groupListBean.setHId(match.getHId());
            groupListBean.setAId(match.getAId());
            groupListBean.setHName(match.getHName());
            groupListBean.setAName(match.getAName());
            groupListBean.setMatchTime(match.getMatchTime());
            groupListBean.setMatchDate(match.getMatchDate());
            groupListBean.setStartTime(match.getStartTime());
            groupListBean.setFinishTime(match.getFinishTime());
            groupListBean.setMatchStatus(match.getMatchStatus());
            groupListBean.setGameStatus(match.getGameStatus());
            groupListBean.setIsCup(match.getIsCup());
            groupListBean.setLeagueId(match.getLeagueId());
            groupListBean.setCountryId(match.getCountryId());
            groupListBean.setSeasonId(match.getSeasonId());
            groupListBean.setLeagueName(match.getLeagueName());
            groupListBean.setSeasonName(match.getSeasonName());
            groupListBean.setHTable(match.getHTable());
            groupListBean.setATable(match.getATable());
            groupListBean.setHScore(match.getHScore());
            groupListBean.setAScore(match.getAScore());
            // Only the header is redrawn here; the child tabs are not reloaded with the rebuilt
            // bean.
            initView();
        }
    }
}
