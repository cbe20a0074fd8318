/*
 * Hosts the Live tab's three pages (live list, match and league) in one frame and switches between
 * them by hiding and showing. selectorFragment first records which child was visible, then hides
 * two children and shows the third in a single transaction. It gives the match page a bean and the
 * league page an id. initFragment must run before the first switch, because it creates the
 * children or finds them again by tag. refresh, goalNotice, onHiddenChanged and onBack are passed
 * only to the visible child, and countryBack returns to the recorded one.
 */
package com.prirotec.winscore.ui.fragment.live;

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

/**
 * The Live tab: shows the live list, a match or a league in one frame by hiding and showing them.
 * The tags double as the child fragment manager tags.
 */
public class LiveMainFragment extends Fragment {
    public static final String LIVE_MAIN_FRAGMENT_TAG_LIVE = "LIVE_MAIN_FRAGMENT_TAG_LIVE";//实时比分
    public static final String LIVE_MAIN_FRAGMENT_TAG_MATCH = "LIVE_MAIN_FRAGMENT_TAG_MATCH";//赛事
    public static final String LIVE_MAIN_FRAGMENT_TAG_LEAGUE = "LIVE_MAIN_FRAGMENT_TAG_LEAGUE";//联赛

    /**
     * The three children are set only in initFragment, which leaves none of them null.
     */
    private LiveFragment liveFragment;
    private MatchFragment matchFragment;
    private CountryFragment countryFragment;

    /**
     * The child visible before the latest switch; countryBack() returns to it.
     */
    private String mLastSelectorFragmentTag;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scores_main, container, false);
        // The children must exist before the first switch, which hands them to the transaction.
        initFragment(savedInstanceState);
        // The first switch shows the live list with id 0 and no bean, so nothing extra is loaded.
        selectorFragment(LIVE_MAIN_FRAGMENT_TAG_LIVE, 0, null);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only one child is shown at a time, because every switch hides the other two; the live
        // list is checked first.
        if (liveFragment != null && liveFragment.isVisible()) {
            liveFragment.onHiddenChanged(hidden);
        } else if (matchFragment != null && matchFragment.isVisible()) {
            matchFragment.onHiddenChanged(hidden);
        } else if (countryFragment != null && countryFragment.isVisible()) {
            countryFragment.onHiddenChanged(hidden);
        }
    }

    /**
     * Fragment 切换: a match is loaded from the bean, a league from a positive id.
     */
    public void selectorFragment(String tag, int id, ScoresBean.GroupListBean bean) {
        // If no child is visible yet, as on the first switch, the previous tag is kept.
        if (liveFragment != null && liveFragment.isVisible()) {
            mLastSelectorFragmentTag = LIVE_MAIN_FRAGMENT_TAG_LIVE;
        } else if (matchFragment != null && matchFragment.isVisible()) {
            mLastSelectorFragmentTag = LIVE_MAIN_FRAGMENT_TAG_MATCH;
        } else if (countryFragment != null && countryFragment.isVisible()) {
            mLastSelectorFragmentTag = LIVE_MAIN_FRAGMENT_TAG_LEAGUE;
        }

        // Hides and shows go into one transaction, so a switch is applied all at once.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        switch (tag) {
            // An unknown tag matches no case, and only an empty transaction is committed.
            case LIVE_MAIN_FRAGMENT_TAG_LIVE:
                BaseActivity.hideFragment(transaction, matchFragment);
                BaseActivity.hideFragment(transaction, countryFragment);
                BaseActivity.showFragment(transaction, R.id.fragment_scores_main_frame_layout,
                        liveFragment, LIVE_MAIN_FRAGMENT_TAG_LIVE);
                break;
            case LIVE_MAIN_FRAGMENT_TAG_MATCH:
                BaseActivity.hideFragment(transaction, liveFragment);
                BaseActivity.hideFragment(transaction, countryFragment);
                BaseActivity.showFragment(transaction, R.id.fragment_scores_main_frame_layout,
                        matchFragment, LIVE_MAIN_FRAGMENT_TAG_MATCH);
                // A null bean, as countryBack passes, shows the match page as it was without
                // reloading.
                if (bean != null) {
                    // The load is called before the commit, so it may run before the child has a
                    // view.
                    matchFragment.loadData(bean);
                }
                break;
            case LIVE_MAIN_FRAGMENT_TAG_LEAGUE:
                BaseActivity.hideFragment(transaction, liveFragment);
                BaseActivity.hideFragment(transaction, matchFragment);
                BaseActivity.showFragment(transaction, R.id.fragment_scores_main_frame_layout,
                        countryFragment, LIVE_MAIN_FRAGMENT_TAG_LEAGUE);
                // An id of 0 reshows the last league without a new request.
                if (id > 0) {
                    // This tab always passes the league command, so its CountryFragment shows a
                    // league page with the favourite star. If the child has no view yet, load
                    // keeps the id for onCreateView.
                    countryFragment.load(id, false, SocketCommandCMD.SOCKET_COMMAND_LOCATION_LEAGUE);
                }
                break;
        }
        // Allowing state loss lets the switch commit even after the state has been saved; the
        // switch may then be lost if the tab is restored.
        transaction.commitAllowingStateLoss();
    }

    private void initFragment(Bundle savedInstanceState) {
        // After recreation the manager has already restored the children under their tags.
        if (savedInstanceState != null) {
            // The tags used here are the ones showFragment registers, so the restored children are
            // found again.
            liveFragment = (LiveFragment) getChildFragmentManager().findFragmentByTag(LIVE_MAIN_FRAGMENT_TAG_LIVE);
            matchFragment = (MatchFragment) getChildFragmentManager().findFragmentByTag(LIVE_MAIN_FRAGMENT_TAG_MATCH);
            countryFragment = (CountryFragment) getChildFragmentManager().findFragmentByTag(LIVE_MAIN_FRAGMENT_TAG_LEAGUE);
        }
        if (liveFragment == null) {
            liveFragment = new LiveFragment();
        }
        if (matchFragment == null) {
            matchFragment = new MatchFragment();
        }
        if (countryFragment == null) {
            countryFragment = new CountryFragment();
        }
    }

    public void countryBack() {
        // Passing id 0 and no bean shows the earlier child as it was. For example, after going
        // from the live list to a league, this goes back to the live list.
        selectorFragment(mLastSelectorFragmentTag, 0, null);
    }

    public void refresh() {
        if (liveFragment != null && liveFragment.isVisible()) {
            liveFragment.refresh();
        } else if (matchFragment != null && matchFragment.isVisible()) {
            matchFragment.refresh();
        } else if (countryFragment != null && countryFragment.isVisible()) {
            countryFragment.refresh();
        }
    }

    /**
     * Goal notices reach the live list only while it is visible.
     */
    public void goalNotice(ScoresBean.GroupListBean bean) {
        if (liveFragment != null && liveFragment.isVisible()) {
            liveFragment.goalNotice(bean);
        }
    }

    /**
     * Returns true when the match or league child took the back press.
     */
    public boolean onBack() {
        // The match page is checked before the league page. A false result means the live list is
        // showing and the caller handles the back press.
        if (matchFragment != null && matchFragment.isVisible()) {
            // The child's onBack calls back into selectorFragment to switch pages.
            matchFragment.onBack();
            return true;
        } else if (countryFragment != null && countryFragment.isVisible()) {
            countryFragment.onBack();
            return true;
        }
        return false;
    }
}
