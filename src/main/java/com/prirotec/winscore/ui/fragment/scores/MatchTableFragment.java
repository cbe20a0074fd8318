/*
 * Hosts the three standings tables of a match, total, home and away, as child fragments in one
 * frame, with a tab button for each and banners above and below. onCreateView reads the match id,
 * creates or recovers the children and shows the total table first. A tab click swaps which child
 * is shown in a single transaction. The match id reaches the children as arguments at creation and
 * later through updateData. There only the visible child loads at once, and the others record the
 * id to load when next shown.
 */
package com.prirotec.winscore.ui.fragment.scores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.prirotec.winscore.R;
import com.prirotec.winscore.ui.activity.BaseActivity;
import com.prirotec.winscore.utils.BannerUtils;

/**
 * des: 即时比分/积分榜,外层代码
 */
public class MatchTableFragment extends Fragment {

    /**
     * Each string is both the fragment manager tag of one child and the key its getData switches
     * on, so the tag a child is added with decides which table it loads.
     */
    public static final String MATCH_TABLE_FRAGMENT_TAG_TOTAL = "MATCH_TABLE_FRAGMENT_TAG_TOTAL";  //总
    public static final String MATCH_TABLE_FRAGMENT_TAG_HOME = "MATCH_TABLE_FRAGMENT_TAG_HOME";   //主场
    public static final String MATCH_TABLE_FRAGMENT_TAG_AWAY = "MATCH_TABLE_FRAGMENT_TAG_AWAY";   //客场
    Unbinder unbinder;
    @BindView(R.id.fragment_match_table_btn_total)
    TextView mBtnTotal;
    @BindView(R.id.fragment_match_table_btn_home)
    TextView mBtnHome;
    @BindView(R.id.fragment_match_table_btn_away)
    TextView mBtnAway;

    //总,主,客
    MatchTableChildFragment mTotalFragment;
    MatchTableChildFragment mHomeFragment;
    MatchTableChildFragment mAwayFragment;
    @BindView(R.id.fragment_scores_layout_banner_top)
    RelativeLayout mLayoutBannerTop;
    @BindView(R.id.fragment_scores_layout_banner_bottom)
    RelativeLayout mLayoutBannerBottom;
    //matchId
    private int mMatchId = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_table, container, false);
        unbinder = ButterKnife.bind(this, view);
        BannerUtils.showBanner(getActivity(),6,mLayoutBannerBottom,mLayoutBannerTop);
        // The id is read only while mMatchId is still 0, so an id set by an earlier updateData is
        // kept. An absent key gives -1, which makes initFragment give the children no arguments.
        if (getArguments() != null && mMatchId == 0) {
            mMatchId = getArguments().getInt(MatchFragment.MATCH_ACTION_MATCH_ID, -1);
        }
        // The children must exist before selectorFragment, which passes them to the transaction.
        initFragment(savedInstanceState);
        selectorFragment(MATCH_TABLE_FRAGMENT_TAG_TOTAL);
        return view;
    }

    public void updateData(int matchId, boolean isRefresh) {
        mMatchId = matchId;
        // Example: with the home tab shown and matchId 42, the home child loads 42 now, while the
        // total and away children only store 42 and load it in onHiddenChanged when their tab is
        // picked. The last branch covers no child being visible, for example before onCreateView
        // has created them, hence its null checks.
        if (mTotalFragment != null && mTotalFragment.isVisible()) {
            mTotalFragment.getData(MATCH_TABLE_FRAGMENT_TAG_TOTAL, matchId, isRefresh);
            mHomeFragment.updateMatchId(matchId);
            mAwayFragment.updateMatchId(matchId);
        } else if (mHomeFragment != null && mHomeFragment.isVisible()) {
            mHomeFragment.getData(MATCH_TABLE_FRAGMENT_TAG_HOME, matchId, isRefresh);
            mTotalFragment.updateMatchId(matchId);
            mAwayFragment.updateMatchId(matchId);
        } else if (mAwayFragment != null && mAwayFragment.isVisible()) {
            mAwayFragment.getData(MATCH_TABLE_FRAGMENT_TAG_AWAY, matchId, isRefresh);
            mTotalFragment.updateMatchId(matchId);
            mHomeFragment.updateMatchId(matchId);
        } else {
            if (mTotalFragment != null)
                mTotalFragment.updateMatchId(matchId);
            if (mAwayFragment != null)
                mAwayFragment.updateMatchId(matchId);
            if (mHomeFragment != null)
                mHomeFragment.updateMatchId(matchId);
        }
    }

    /**
     * 选择Fragment
     *
     * @param tag Tag
     */
    private void selectorFragment(String tag) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        switch (tag) {
            case MATCH_TABLE_FRAGMENT_TAG_TOTAL:
                // The three backgrounds are cleared before the chosen button is highlighted, so
                // exactly one tab looks selected.
                initTabStyle();
                mBtnTotal.setBackgroundResource(R.drawable.shape_3663fe_radius_y15);
                BaseActivity.showFragment(transaction, R.id.fragment_match_table_frame_layout, mTotalFragment, MATCH_TABLE_FRAGMENT_TAG_TOTAL);
                BaseActivity.hideFragment(transaction, mAwayFragment);
                BaseActivity.hideFragment(transaction, mHomeFragment);
                break;
            case MATCH_TABLE_FRAGMENT_TAG_HOME:
                initTabStyle();
                mBtnHome.setBackgroundResource(R.drawable.shape_3663fe_radius_y15);
                BaseActivity.showFragment(transaction, R.id.fragment_match_table_frame_layout, mHomeFragment, MATCH_TABLE_FRAGMENT_TAG_HOME);
                BaseActivity.hideFragment(transaction, mAwayFragment);
                BaseActivity.hideFragment(transaction, mTotalFragment);
                break;
            case MATCH_TABLE_FRAGMENT_TAG_AWAY:
                initTabStyle();
                mBtnAway.setBackgroundResource(R.drawable.shape_3663fe_radius_y15);
                BaseActivity.showFragment(transaction, R.id.fragment_match_table_frame_layout, mAwayFragment, MATCH_TABLE_FRAGMENT_TAG_AWAY);
                BaseActivity.hideFragment(transaction, mHomeFragment);
                BaseActivity.hideFragment(transaction, mTotalFragment);
                break;
            // An unknown tag commits an empty transaction and leaves the tab styles unchanged.
            default:
                break;
        }
        // commitAllowingStateLoss does not throw if the state was already saved; the switch is
        // then lost if the fragment is restored.
        transaction.commitAllowingStateLoss();
    }

    private void initTabStyle() {
        mBtnHome.setBackground(null);
        mBtnAway.setBackground(null);
        mBtnTotal.setBackground(null);
    }

    /**
     * 初始化Fragment
     *
     * @param savedInstanceState Bundle
     */
    private void initFragment(Bundle savedInstanceState) {
        // On restore the fragment manager has already re-created the children, so they are looked
        // up by tag and reused instead of adding duplicates. Any child not found is created below.
        if (savedInstanceState != null) {
            mTotalFragment = (MatchTableChildFragment) getChildFragmentManager().findFragmentByTag(MATCH_TABLE_FRAGMENT_TAG_TOTAL);
            mHomeFragment = (MatchTableChildFragment) getChildFragmentManager().findFragmentByTag(MATCH_TABLE_FRAGMENT_TAG_HOME);
            mAwayFragment = (MatchTableChildFragment) getChildFragmentManager().findFragmentByTag(MATCH_TABLE_FRAGMENT_TAG_AWAY);
        }
        if (mTotalFragment == null) {
            mTotalFragment = new MatchTableChildFragment();
        }
        if (mHomeFragment == null) {
            mHomeFragment = new MatchTableChildFragment();
        }
        if (mAwayFragment == null) {
            mAwayFragment = new MatchTableChildFragment();
        }
        // Each child gets its own Bundle holding the same id. Example: id 42 from the arguments
        // gives all three children 42, which each child's initView then reads.
        if (mMatchId != -1) {
            Bundle bundle = new Bundle();
            bundle.putInt(MatchFragment.MATCH_ACTION_MATCH_ID, mMatchId);
            mTotalFragment.setArguments(bundle);

            bundle = new Bundle();
            bundle.putInt(MatchFragment.MATCH_ACTION_MATCH_ID, mMatchId);
            mHomeFragment.setArguments(bundle);

            bundle = new Bundle();
            bundle.putInt(MatchFragment.MATCH_ACTION_MATCH_ID, mMatchId);
            mAwayFragment.setArguments(bundle);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if called twice, so this must pair with exactly one bind in onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.fragment_match_table_btn_total, R.id.fragment_match_table_btn_home, R.id.fragment_match_table_btn_away,})
    public void onViewClicked(View view) {
        // All three buttons share this handler, and the clicked view's id picks the tag.
        switch (view.getId()) {
            case R.id.fragment_match_table_btn_total:
                selectorFragment(MATCH_TABLE_FRAGMENT_TAG_TOTAL);
                break;
            case R.id.fragment_match_table_btn_home:
                selectorFragment(MATCH_TABLE_FRAGMENT_TAG_HOME);
                break;
            case R.id.fragment_match_table_btn_away:
                selectorFragment(MATCH_TABLE_FRAGMENT_TAG_AWAY);
                break;
            default:
                break;
        }
    }
}
