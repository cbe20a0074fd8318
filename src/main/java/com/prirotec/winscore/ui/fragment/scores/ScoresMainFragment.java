/*
 * Hosts three child screens (the scores list, a single match and a country or league list) in one
 * frame layout and shows one at a time. Switches arrive by direct calls or as EventBus events on
 * the main thread, and each one records which child was visible so countryBack() can return to it.
 * Back presses, hidden-state changes, refreshes and goal notices are passed only to the child that
 * is visible. onCreateView must run before refresh() or goalNotice(), because it creates the
 * children that those methods use without a null check.
 */
package com.prirotec.winscore.ui.fragment.scores;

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
import com.prirotec.winscore.bean.EventBusScoresBean;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.ui.activity.BaseActivity;
import com.prirotec.winscore.ui.fragment.CountryFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScoresMainFragment extends Fragment {

    /**
     * These three tags act as switch keys and as the child FragmentManager tags, so initFragment
     * can find the same instances after the screen is recreated.
     */
    public static final String ScoresMain_FRAGMENT_TYPE_SCORES = "ScoresMain_FRAGMENT_TYPE_SCORES";
    public static final String ScoresMain_FRAGMENT_TYPE_MATCH = "ScoresMain_FRAGMENT_TYPE_MATCH";
    public static final String ScoresMain_FRAGMENT_TYPE_COUNTRY = "ScoresMain_FRAGMENT_TYPE_COUNTRY";

    private MatchFragment matchFragment;
    private ScoresFragment scoresFragment;
    private CountryFragment countryFragment;

    /**
     * The child that was visible before the most recent switch, and the target of countryBack().
     */
    private String mLastSelectorFragmentTag;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scores_main, container, false);
        // Children must exist before the first selection, because selectorFragment passes them to
        // the transaction.
        initFragment(savedInstanceState);
        selectorFragment(ScoresMain_FRAGMENT_TYPE_SCORES, 0, null);
        // Registration is paired with the unregister in onDestroyView, so events are received only
        // while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Handles only the MATCH and SCORES tags, and an event with any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectorFragment(EventBusScoresBean bean) {
        if (bean.tag.equals(ScoresMain_FRAGMENT_TYPE_MATCH)) {
            selectorFragment(ScoresMain_FRAGMENT_TYPE_MATCH, bean.id, bean.scoresBean);
        } else if (bean.tag.equals(ScoresMain_FRAGMENT_TYPE_SCORES)) {
            selectorFragment(ScoresMain_FRAGMENT_TYPE_SCORES, bean.id, bean.scoresBean);
        }
    }

    /**
     * For example, if the scores list was visible and COUNTRY was then selected, this call shows
     * the scores list again.
     */
    public void countryBack(){
        selectorFragment(mLastSelectorFragmentTag, 0, null);
    }

    /**
     * Returns true when the visible match or country child takes the back press, and false so the
     * caller can handle it when the scores list is showing.
     */
    public boolean onBack() {
        if (matchFragment != null && matchFragment.isVisible()) {
            matchFragment.onBack();
            return true;
        } else if (countryFragment != null && countryFragment.isVisible()) {
            countryFragment.onBack();
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectorFragment(String tag, int id, ScoresBean.GroupListBean bean) {
        // This records the child that is visible before the switch. On the first call from
        // onCreateView no child is visible yet, so the old value stays.
        if (scoresFragment != null && scoresFragment.isVisible()) {
            mLastSelectorFragmentTag = ScoresMain_FRAGMENT_TYPE_SCORES;
        } else if (matchFragment != null && matchFragment.isVisible()) {
            mLastSelectorFragmentTag = ScoresMain_FRAGMENT_TYPE_MATCH;
        } else if (countryFragment != null && countryFragment.isVisible()){
            mLastSelectorFragmentTag = ScoresMain_FRAGMENT_TYPE_COUNTRY;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        switch (tag) {
            case ScoresMain_FRAGMENT_TYPE_SCORES:
                BaseActivity.hideFragment(transaction, matchFragment);
                BaseActivity.hideFragment(transaction, countryFragment);
                BaseActivity.showFragment(transaction, R.id.fragment_scores_main_frame_layout,
                        scoresFragment, ScoresMain_FRAGMENT_TYPE_SCORES);
                break;
            case ScoresMain_FRAGMENT_TYPE_MATCH:
                BaseActivity.hideFragment(transaction, scoresFragment);
                BaseActivity.hideFragment(transaction, countryFragment);
                BaseActivity.showFragment(transaction, R.id.fragment_scores_main_frame_layout,
                        matchFragment, ScoresMain_FRAGMENT_TYPE_MATCH);
                // A full bean is loaded as given. Without one, an id of 42 builds a bean that
                // carries only matchId 42, and an id of 0 or less shows the match screen without
                // loading anything.
                if (bean != null){
                    matchFragment.loadData(bean);
                } else {
                    if (id > 0){
                        ScoresBean.GroupListBean groupListBean = new ScoresBean.GroupListBean();
                        groupListBean.setMatchId(id);
                        matchFragment.loadData(groupListBean);
                    }
                }
                break;
            case ScoresMain_FRAGMENT_TYPE_COUNTRY:
                BaseActivity.hideFragment(transaction, matchFragment);
                BaseActivity.hideFragment(transaction, scoresFragment);
                BaseActivity.showFragment(transaction, R.id.fragment_scores_main_frame_layout,
                        countryFragment, ScoresMain_FRAGMENT_TYPE_COUNTRY);
                // The country screen loads league data only for a positive id. Otherwise it keeps
                // whatever it already shows.
                if (id > 0){
                    countryFragment.load(id, false, SocketCommandCMD.SOCKET_COMMAND_LOCATION_LEAGUE);
                }
                break;
        }
        // This commit still goes through after the host's state is saved, and in that case the
        // switch can be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (scoresFragment != null && scoresFragment.isVisible()) {
            scoresFragment.onHiddenChanged(hidden);
        } else if (matchFragment != null && matchFragment.isVisible()) {
            matchFragment.onHiddenChanged(hidden);
        } else if (countryFragment != null && countryFragment.isVisible()) {
            countryFragment.onHiddenChanged(hidden);
        }
    }

    private void initFragment(Bundle savedInstanceState) {
        // After a restore the FragmentManager already holds the old children, so they are looked
        // up by tag and reused rather than duplicated in the frame.
        if (savedInstanceState != null) {
            scoresFragment = (ScoresFragment) getChildFragmentManager()
                    .findFragmentByTag(ScoresMain_FRAGMENT_TYPE_SCORES);
            matchFragment = (MatchFragment) getChildFragmentManager()
                    .findFragmentByTag(ScoresMain_FRAGMENT_TYPE_MATCH);
            countryFragment = (CountryFragment) getChildFragmentManager()
                    .findFragmentByTag(ScoresMain_FRAGMENT_TYPE_COUNTRY);
        }
        if (scoresFragment == null) {
            scoresFragment = new ScoresFragment();
        }
        if (matchFragment == null) {
            matchFragment = new MatchFragment();
        }
        if (countryFragment == null){
            countryFragment = new CountryFragment();
        }
    }

    /**
     * scoresFragment and matchFragment are used without a null check, so this depends on
     * initFragment having run.
     */
    public void refresh() {
        if (scoresFragment.isVisible()) {
            scoresFragment.refresh();
        } else if (matchFragment.isVisible()) {
            matchFragment.refresh();
        } else if (countryFragment != null && countryFragment.isVisible()){
            countryFragment.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A goal notice is dropped unless the scores list is the visible child.
     */
    public void goalNotice(ScoresBean.GroupListBean groupListBean) {
        if (scoresFragment.isVisible()) {
            scoresFragment.goalNotice(groupListBean);
        }
    }
}
