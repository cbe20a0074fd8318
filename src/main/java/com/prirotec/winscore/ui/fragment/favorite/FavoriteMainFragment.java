/*
 * Hosts three child fragments (favorites, match detail and league/country) in one frame and shows
 * exactly one of them at a time. Children are created or restored in onCreateView, and then the
 * favorites child is shown. Deeper fragments call selectorFragment to switch children, passing a
 * tag, an id and a row bean. Before each switch, the tag of the child that was visible is
 * remembered so that countryBack can return to it. Refresh, goal notices, back presses and
 * hidden-state changes are passed on only to whichever child is visible at the time.
 */
package com.prirotec.winscore.ui.fragment.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.prirotec.winscore.R;
import com.prirotec.winscore.base.SocketCommandCMD;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.ui.activity.BaseActivity;
import com.prirotec.winscore.ui.fragment.CountryFragment;
import com.prirotec.winscore.ui.fragment.scores.MatchFragment;

public class FavoriteMainFragment extends Fragment {
    /**
     * Each tag both picks a child in selectorFragment and is the tag that child is added under, so
     * initFragment can find it again after the fragment is recreated.
     */
    public static final String FAVORITE_MAIN_FRAGMENT_TAG_FAVORITE="FAVORITE_MAIN_FRAGMENT_TAG_FAVORITE";//我喜欢的赛事
    public static final String FAVORITE_MAIN_FRAGMENT_TAG_MATCH="FAVORITE_MAIN_FRAGMENT_TAG_MATCH";//赛事
    public static final String FAVORITE_MAIN_FRAGMENT_TAG_LEAGUE="FAVORITE_MAIN_FRAGMENT_TAG_LEAGUE";//联赛

    private FavoriteFragment favoriteFragment;
    private MatchFragment matchFragment;//赛事
    private CountryFragment countryFragment;//联赛

    /**
     * Tag of the child that was visible when selectorFragment was last called; it stays null until
     * a call happens while some child is visible.
     */
    private String mLastSelectorFragmentTag;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v=inflater.inflate(R.layout.fragment_scores_main,container,false);
        // This must run before selectorFragment, because the switch passes these fields to
        // hideFragment and showFragment.
        initFragment(savedInstanceState);
        // The favorites child is shown every time this view is created, whichever child was
        // showing before.
        selectorFragment(FAVORITE_MAIN_FRAGMENT_TAG_FAVORITE,0,null);
        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a child that is currently visible hears of the change, so hidden children are not
        // told that the parent was shown again.
        if(null!=favoriteFragment&&favoriteFragment.isVisible()){
            favoriteFragment.onHiddenChanged(hidden);
        }
        if(null!=matchFragment&&matchFragment.isVisible()){
            matchFragment.onHiddenChanged(hidden);
        }
        if(null!=countryFragment&&countryFragment.isVisible()){
            countryFragment.onHiddenChanged(hidden);
        }
    }

    /**
     * Fragment 切换
     */
    public void selectorFragment(String fragmentTag, int matchId, ScoresBean.GroupListBean scoresBean) {
        // This records the child on screen before the switch; if none is visible, the field keeps
        // its earlier value.
        if (favoriteFragment != null && favoriteFragment.isVisible()) {
             mLastSelectorFragmentTag=FAVORITE_MAIN_FRAGMENT_TAG_FAVORITE;
        }else if(matchFragment != null && matchFragment.isVisible()){
            mLastSelectorFragmentTag=FAVORITE_MAIN_FRAGMENT_TAG_MATCH;
        }else if(countryFragment != null && countryFragment.isVisible()){
            mLastSelectorFragmentTag=FAVORITE_MAIN_FRAGMENT_TAG_LEAGUE;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // matchId is used only in the league case, as the id to load; scoresBean is used only in
        // the match case.
        switch (fragmentTag) {
            case FAVORITE_MAIN_FRAGMENT_TAG_FAVORITE:
                BaseActivity.hideFragment(ft,matchFragment);
                BaseActivity.hideFragment(ft,countryFragment);
                BaseActivity.showFragment(ft,R.id.fragment_scores_main_frame_layout,favoriteFragment, FAVORITE_MAIN_FRAGMENT_TAG_FAVORITE);
                break;
            case FAVORITE_MAIN_FRAGMENT_TAG_MATCH:
                BaseActivity.hideFragment(ft,favoriteFragment);
                BaseActivity.hideFragment(ft,countryFragment);
                BaseActivity.showFragment(ft,R.id.fragment_scores_main_frame_layout,matchFragment, FAVORITE_MAIN_FRAGMENT_TAG_MATCH);
                if(null!=scoresBean){
                    matchFragment.loadData(scoresBean);
                }
                break;
            case FAVORITE_MAIN_FRAGMENT_TAG_LEAGUE:
                BaseActivity.hideFragment(ft,matchFragment);
                BaseActivity.hideFragment(ft,favoriteFragment);
                BaseActivity.showFragment(ft,R.id.fragment_scores_main_frame_layout,countryFragment, FAVORITE_MAIN_FRAGMENT_TAG_LEAGUE);
                // A zero id, as countryBack passes, just brings the country child back without
                // reloading it.
                if(matchId>0){
                    countryFragment.load(matchId,false , SocketCommandCMD.SOCKET_COMMAND_LOCATION_LEAGUE);
                }
                break;
        }
        // This commit does not throw once the activity state is saved, but the switch may be lost
        // if that state is restored.
        ft.commitAllowingStateLoss();
    }


    private void initFragment(Bundle savedInstanceState) {
        // After recreation the child manager has already restored the children under their tags;
        // reusing them avoids adding a second copy of each.
        if (null != savedInstanceState) {//--重新加载
            matchFragment = (MatchFragment) getChildFragmentManager().findFragmentByTag(FAVORITE_MAIN_FRAGMENT_TAG_MATCH);
            countryFragment = (CountryFragment) getChildFragmentManager().findFragmentByTag(FAVORITE_MAIN_FRAGMENT_TAG_LEAGUE);
            favoriteFragment = (FavoriteFragment) getChildFragmentManager().findFragmentByTag(FAVORITE_MAIN_FRAGMENT_TAG_FAVORITE);
        }
        if(matchFragment==null){
            matchFragment = new MatchFragment();
        }
        if(favoriteFragment==null){
            favoriteFragment = new FavoriteFragment();
        }
        if(countryFragment==null){
            countryFragment = new CountryFragment();
        }

    }

    public void countryBack() {
        // The argument is read before selectorFragment overwrites the field, so this goes back to
        // the child shown before the current one.
        selectorFragment(mLastSelectorFragmentTag,0 ,null);
    }

    public void refresh() {
        // The first visible child in this order is refreshed, and only that one.
        if (null != matchFragment && matchFragment.isVisible()) {
            matchFragment.refresh();
        }else if(null!=favoriteFragment && favoriteFragment.isVisible()){
            favoriteFragment.refresh();
        }else if(null!=countryFragment && countryFragment.isVisible()){
            countryFragment.refresh();
        }
    }

    public void goalNotice(ScoresBean.GroupListBean bean) {
        // A goal notice is dropped unless the favorites child is on screen.
        if (null != favoriteFragment && favoriteFragment.isVisible()) {
            favoriteFragment.goalNotice(bean);
        }
    }

    public boolean onBack() {

        // Returns true after handing the press to a visible match or country child; when favorites
        // is visible it returns false, so the caller handles the press itself.
        if (null!= matchFragment && matchFragment.isVisible() ) {
            matchFragment.onBack();
            return true;
        }else if(null!= countryFragment && countryFragment.isVisible() ){
            countryFragment.onBack();
            return true;
        }
        return false;
    }
}
