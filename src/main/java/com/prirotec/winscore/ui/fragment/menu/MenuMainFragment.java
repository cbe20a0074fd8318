/*
 * Hosts four child screens in one frame layout and switches between them: the country menu, a
 * country screen, a league screen and a match screen, the middle two both CountryFragment.
 * selectorFragment does each switch and first records which child is visible, so countryBack can
 * return to it. Children reach this class through getParentFragment, as MenuFragment does on a row
 * tap. onHiddenChanged, refresh and onBack pass on to whichever child is visible, and initFragment
 * reuses children found by tag after recreation.
 */
package com.prirotec.winscore.ui.fragment.menu;

import android.os.Bundle;
import android.util.Log;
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

public class MenuMainFragment extends Fragment {
    /**
     * These tags name the children in the child fragment manager and choose the case in
     * selectorFragment.
     */
    public static final String MENU_FRAGMENT_YAG_MENU = "MENU_FRAGMENT_YAG_MENU";
    public static final String MENU_FRAGMENT_YAG_COUNTRY = "MENU_FRAGMENT_YAG_COUNTRY";
    public static final String MENU_FRAGMENT_YAG_LEAGUE = "MENU_FRAGMENT_YAG_LEAGUE";
    public static final String MENU_FRAGMENT_YAG_MATCH = "MENU_FRAGMENT_YAG_MATCH";

    private MenuFragment menuFragment;
    private CountryFragment countryFragment, leagueFragment;
    private MatchFragment matchFragment;
    /**
     * Tag of the child that was visible when selectorFragment was last called; it stays null until
     * a switch happens while some child is visible.
     */
    private String mLastSelectorFragmentTag;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scores_main, container, false);

        initFragment(savedInstanceState);
        // Starts on the menu list; id 0 and a null bean mean nothing is loaded.
        selectorFragment(MENU_FRAGMENT_YAG_MENU, 0, null);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);

        // Each visible child is passed the parent's hidden state; hidden children are skipped.
        if (null != menuFragment && menuFragment.isVisible()) {
            menuFragment.onHiddenChanged(isHidden);
        }

        if (null != matchFragment && matchFragment.isVisible()) {
            matchFragment.onHiddenChanged(isHidden);
        }

        if (null != countryFragment && countryFragment.isVisible()) {
            countryFragment.onHiddenChanged(isHidden);
        }

        if (null != leagueFragment && leagueFragment.isVisible()) {
            leagueFragment.onHiddenChanged(isHidden);
        }
    }

    /**
     * 刷新界面
     */
    public void refresh() {
        // Only the first visible child, in the order menu, match, country, league, is refreshed;
        // with none visible nothing happens.
        if (null != menuFragment && menuFragment.isVisible()) {
            menuFragment.refresh();
        } else if (null != matchFragment && matchFragment.isVisible()) {
            matchFragment.refresh();
        } else if (null != countryFragment && countryFragment.isVisible()) {
            countryFragment.refresh();
        } else if (null != leagueFragment && leagueFragment.isVisible()) {
            leagueFragment.refresh();
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment(Bundle savedInstanceState) {
        // After recreation the manager may already hold children under these tags, so they are
        // looked up first; any not found, and all of them on a first start, are created new.
        if (null != savedInstanceState) {
            menuFragment = (MenuFragment) getChildFragmentManager().findFragmentByTag(MENU_FRAGMENT_YAG_MENU);

            countryFragment = (CountryFragment) getChildFragmentManager().findFragmentByTag(MENU_FRAGMENT_YAG_COUNTRY);

            leagueFragment = (CountryFragment) getChildFragmentManager().findFragmentByTag(MENU_FRAGMENT_YAG_LEAGUE);

            matchFragment = (MatchFragment) getChildFragmentManager().findFragmentByTag(MENU_FRAGMENT_YAG_MATCH);
        }

        if (null == menuFragment) {
            menuFragment = new MenuFragment();
        }
        if (null == countryFragment) {
            countryFragment = new CountryFragment();
        }
        if (null == leagueFragment) {
            leagueFragment = new CountryFragment();
        }
        if (null == matchFragment) {
            matchFragment = new MatchFragment();
        }
    }

    public void countryBack() {
        Log.i("mytest", "countryBack tag = " + mLastSelectorFragmentTag);
        // Returns to the child recorded before the last switch, with id 0 so nothing reloads.
        // Example: menu, then country for id 5, then countryBack shows the menu and records
        // country as the new last tag.
        selectorFragment(mLastSelectorFragmentTag, 0, null);
    }


    /**
     * 设置Fragment显示
     */
    public void selectorFragment(final String tag, int id, ScoresBean.GroupListBean bean) {
        // Visibility is read before this transaction is built, so the chain names the child that
        // was shown until now.
        if (null != menuFragment && menuFragment.isVisible()) {
            mLastSelectorFragmentTag = MENU_FRAGMENT_YAG_MENU;
        } else if (null != countryFragment && countryFragment.isVisible()) {
            mLastSelectorFragmentTag = MENU_FRAGMENT_YAG_COUNTRY;
        } else if (null != leagueFragment && leagueFragment.isVisible()) {
            mLastSelectorFragmentTag = MENU_FRAGMENT_YAG_LEAGUE;
        } else if (null != matchFragment && matchFragment.isVisible()) {
            mLastSelectorFragmentTag = MENU_FRAGMENT_YAG_MATCH;
        }

        // Each case hides the other three children and shows one, passing the same tag constants
        // that initFragment looks up; an unknown tag commits an empty transaction.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        switch (tag) {
            case MENU_FRAGMENT_YAG_MENU://显示MenuFragment
                BaseActivity.hideFragment(transaction, countryFragment);
                BaseActivity.hideFragment(transaction, matchFragment);
                BaseActivity.hideFragment(transaction, leagueFragment);

                BaseActivity.showFragment(transaction, R.id.fragment_scores_main_frame_layout,
                        menuFragment, MENU_FRAGMENT_YAG_MENU);
                break;
            case MENU_FRAGMENT_YAG_COUNTRY://显示CountryFragment
                BaseActivity.hideFragment(transaction, matchFragment);
                BaseActivity.hideFragment(transaction, menuFragment);
                BaseActivity.hideFragment(transaction, leagueFragment);

                BaseActivity.showFragment(transaction,
                        R.id.fragment_scores_main_frame_layout,
                        countryFragment,
                        MENU_FRAGMENT_YAG_COUNTRY);
                Log.i("mytest", "countryBack id = " + id);

                // An id of 0 or below only brings the screen forward and keeps what it showed
                // before, which countryBack relies on.
                if (id > 0) {
                    countryFragment.load(id, false, SocketCommandCMD.SOCKET_COMMAND_COUNTRY_LEAGUE);
                }
                break;
            case MENU_FRAGMENT_YAG_LEAGUE://显示LeagueFragment
                BaseActivity.hideFragment(transaction, matchFragment);
                BaseActivity.hideFragment(transaction, menuFragment);
                BaseActivity.hideFragment(transaction, countryFragment);

                BaseActivity.showFragment(transaction,
                        R.id.fragment_scores_main_frame_layout,
                        leagueFragment,
                        MENU_FRAGMENT_YAG_LEAGUE);

                // Same rule for the league screen, which loads with the location-league command
                // instead.
                if (id > 0) {
                    leagueFragment.load(id, false, SocketCommandCMD.SOCKET_COMMAND_LOCATION_LEAGUE);
                }
                break;
            case MENU_FRAGMENT_YAG_MATCH://显示MatchFragment
                BaseActivity.hideFragment(transaction, menuFragment);
                BaseActivity.hideFragment(transaction, leagueFragment);
                BaseActivity.hideFragment(transaction, countryFragment);

                BaseActivity.showFragment(transaction,
                        R.id.fragment_scores_main_frame_layout,
                        matchFragment,
                        MENU_FRAGMENT_YAG_MATCH);

                // A null bean shows the match screen with its earlier content.
                if (null != bean) {
                    matchFragment.loadData(bean);
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss does not throw after state has been saved, but a switch made
        // then may be lost when that state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns true when a match, country or league child took the back press, and false when the
     * menu list or no child is visible, leaving the press to the caller.
     */
    public boolean onBack() {
        boolean backed = true;
        if (null != matchFragment && matchFragment.isVisible()) {
            matchFragment.onBack();
        } else if (null != countryFragment && countryFragment.isVisible()) {
            countryFragment.onBack();
        } else if (null != leagueFragment && leagueFragment.isVisible()) {
            leagueFragment.onBack();
        } else {
            backed = false;
        }
        return backed;
    }
}
