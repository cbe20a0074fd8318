/*
 * Hosts the three head-to-head tabs for one match: host team, head-to-head and guest team. Each
 * tab is a MatchH2HChildFragment kept in this fragment's child manager, and switching shows one
 * child and hides the other two. The match bean is read from the arguments and copied into each
 * child's arguments, so every child starts loading on its own first view. The parent pushes later
 * matches through updateData, which makes the visible child fetch at once and leaves the hidden
 * ones to fetch when shown. initView fills the tab labels, league name and country icon from the
 * bean.
 */
package com.prirotec.winscore.ui.fragment.scores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.ui.activity.BaseActivity;
import com.prirotec.winscore.utils.BitampUtils;

public class MatchH2HFragment extends Fragment {
    /**
     * These tags identify the children in the child FragmentManager and also tell each child which
     * request to make.
     */
    public static final String MATCH_H2H_FRAGMENT_TAG_HOST = "MATCH_H2H_FRAGMENT_TAG_HOST";
    public static final String MATCH_H2H_FRAGMENT_TAG_HEAD_TO_HEAD = "MATCH_H2H_FRAGMENT_TAG_HEAD_TO_HEAD";
    public static final String MATCH_H2H_FRAGMENT_TAG_GUEST = "MATCH_H2H_FRAGMENT_TAG_GUEST";

    @BindView(R.id.fragment_match_table_btn_host)
    TextView mBtnHost;
    MatchH2HChildFragment mHostFragment;
    @BindView(R.id.fragment_match_h2h_btn_head)
    TextView mBtnHeadToHead;
    MatchH2HChildFragment mHeadFragment;
    @BindView(R.id.fragment_match_h2h_btn_guest)
    TextView mBtnGuest;
    MatchH2HChildFragment mGuestFragment;
    @BindView(R.id.fragment_match_h2h_tv_name)
    TextView mTvName;
    @BindView(R.id.fragment_match_h2h_iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.fragment_match_table_layout)
    LinearLayout mTabLayout;
    Unbinder unbinder;
    private int mBtnHostHeitht, mBtnGuestHeight;
    private ScoresBean.GroupListBean mGroupListBean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_h2h, container, false);
        // Binding comes first because selectorFragment and initView both use the bound buttons.
        unbinder = ButterKnife.bind(this, view);
        if (getArguments() != null && mGroupListBean == null) {
            mGroupListBean = (ScoresBean.GroupListBean) getArguments().getSerializable(MatchFragment.MATCH_ACTION_MATCH_BEAN);
        }
        // initFragment must run before selectorFragment, which shows and hides the three child
        // instances that initFragment sets. The host tab is selected on every view creation,
        // including after a restore.
        initFragment(savedInstanceState);
        selectorFragment(MatchH2HFragment.MATCH_H2H_FRAGMENT_TAG_HOST);
        initView();
        return view;
    }

    private void initView() {
        // Does nothing until views are bound, a match is set and the fragment is attached, so an
        // updateData call before view creation only stores the bean.
        if (mBtnHost != null && mGroupListBean != null && getActivity() != null) {
            mBtnHost.setText(mGroupListBean.getHName());
            mBtnGuest.setText(mGroupListBean.getAName());
            // Deferred with post on the tab row so the weights are applied after the current pass.
            // Each button gets width 0 and weight 1, so the row is split evenly whatever the team
            // name lengths; for example, a row 360 px wide gives 120 px per tab.
            mTabLayout.post(new Runnable() {
                @Override
                public void run() {
                    mBtnGuest.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));

                    mBtnHeadToHead.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));

                    mBtnHost.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                }
            });
            mTvName.setText(mGroupListBean.getLeagueName());
            // Glide treats the Integer as a drawable resource id, here the one BitampUtils returns
            // for the match's country id.
            Glide.with(getActivity()).load(Integer.valueOf(BitampUtils.getCountryId(mGroupListBean.getCountryId()))).into(mIvIcon);
        }
    }

    /**
     * Example: with the head-to-head tab visible, that child fetches now with isRefresh passed
     * through, and the host and guest children only store the bean. When no child is visible, each
     * existing child stores it. The labels are then refreshed through initView.
     */
    public void updateData(ScoresBean.GroupListBean groupListBean, boolean isRefresh) {
        mGroupListBean = groupListBean;
        if (mHostFragment != null && mHostFragment.isVisible()) {
            mHostFragment.getData(MATCH_H2H_FRAGMENT_TAG_HOST, mGroupListBean, isRefresh);
            mHeadFragment.updateGroupListBean(groupListBean);
            mGuestFragment.updateGroupListBean(groupListBean);
        } else if (mHeadFragment != null && mHeadFragment.isVisible()) {
            mHeadFragment.getData(MATCH_H2H_FRAGMENT_TAG_HEAD_TO_HEAD, mGroupListBean, isRefresh);
            mGuestFragment.updateGroupListBean(groupListBean);
            mHostFragment.updateGroupListBean(groupListBean);
        } else if (mGuestFragment != null && mGuestFragment.isVisible()) {
            mGuestFragment.getData(MATCH_H2H_FRAGMENT_TAG_GUEST, mGroupListBean, isRefresh);
            mHostFragment.updateGroupListBean(groupListBean);
            mHeadFragment.updateGroupListBean(groupListBean);
        } else {
            if (mHostFragment != null) {
                mHostFragment.updateGroupListBean(groupListBean);
            }
            if (mHeadFragment != null) {
                mHeadFragment.updateGroupListBean(groupListBean);
            }
            if (mGuestFragment != null) {
                mGuestFragment.updateGroupListBean(groupListBean);
            }
        }
        initView();
    }

    /**
     * Each case first clears all three tab backgrounds, then highlights the chosen button. It
     * shows that tab's child under its tag in the frame layout and hides the other two, all in one
     * transaction.
     */
    private void selectorFragment(String tag) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        switch (tag) {
            case MatchH2HFragment.MATCH_H2H_FRAGMENT_TAG_HOST:
                initTabStyle();
                mBtnHost.setBackgroundResource(R.drawable.shape_3663fe_radius_y15);
                BaseActivity.showFragment(transaction, R.id.fragment_match_h2h_frame_layout, mHostFragment, MatchH2HFragment.MATCH_H2H_FRAGMENT_TAG_HOST);
                BaseActivity.hideFragment(transaction, mGuestFragment);
                BaseActivity.hideFragment(transaction, mHeadFragment);
                break;
            case MatchH2HFragment.MATCH_H2H_FRAGMENT_TAG_HEAD_TO_HEAD:
                initTabStyle();
                mBtnHeadToHead.setBackgroundResource(R.drawable.shape_3663fe_radius_y15);
                BaseActivity.showFragment(transaction, R.id.fragment_match_h2h_frame_layout, mHeadFragment, MatchH2HFragment.MATCH_H2H_FRAGMENT_TAG_HEAD_TO_HEAD);
                BaseActivity.hideFragment(transaction, mGuestFragment);
                BaseActivity.hideFragment(transaction, mHostFragment);
                break;
            case MatchH2HFragment.MATCH_H2H_FRAGMENT_TAG_GUEST:
                initTabStyle();
                mBtnGuest.setBackgroundResource(R.drawable.shape_3663fe_radius_y15);
                BaseActivity.showFragment(transaction, R.id.fragment_match_h2h_frame_layout, mGuestFragment, MatchH2HFragment.MATCH_H2H_FRAGMENT_TAG_GUEST);
                BaseActivity.hideFragment(transaction, mHeadFragment);
                BaseActivity.hideFragment(transaction, mHostFragment);
                break;
        }
        // commitAllowingStateLoss lets the switch commit even after the state was saved, at the
        // cost of the change not being restored.
        transaction.commitAllowingStateLoss();
    }

    private void initTabStyle() {
        mBtnHeadToHead.setBackground(null);
        mBtnGuest.setBackground(null);
        mBtnHost.setBackground(null);
    }

    private void initFragment(Bundle savedInstanceState) {
        // After a restore the manager has re-created the children, so they are looked up by tag
        // and reused; new instances are made only for tags not found.
        if (savedInstanceState != null) {
            mHostFragment = (MatchH2HChildFragment) getChildFragmentManager().findFragmentByTag(MatchH2HFragment.MATCH_H2H_FRAGMENT_TAG_HOST);
            mHeadFragment = (MatchH2HChildFragment) getChildFragmentManager().findFragmentByTag(MatchH2HFragment.MATCH_H2H_FRAGMENT_TAG_HEAD_TO_HEAD);
            mGuestFragment = (MatchH2HChildFragment) getChildFragmentManager().findFragmentByTag(MatchH2HFragment.MATCH_H2H_FRAGMENT_TAG_GUEST);
        }
        if (mHostFragment == null) {
            mHostFragment = new MatchH2HChildFragment();
        }
        if (mHeadFragment == null) {
            mHeadFragment = new MatchH2HChildFragment();
        }
        if (mGuestFragment == null) {
            mGuestFragment = new MatchH2HChildFragment();
        }

        // Each child gets its own Bundle holding the same bean, which the child reads in its
        // initView only while its own bean is still null.
        if (mGroupListBean != null) {
            Bundle hostBundle = new Bundle();
            hostBundle.putSerializable(MatchFragment.MATCH_ACTION_MATCH_BEAN, mGroupListBean);
            mHostFragment.setArguments(hostBundle);

            Bundle headBundle = new Bundle();
            headBundle.putSerializable(MatchFragment.MATCH_ACTION_MATCH_BEAN, mGroupListBean);
            mHeadFragment.setArguments(headBundle);

            Bundle guestBundle = new Bundle();
            guestBundle.putSerializable(MatchFragment.MATCH_ACTION_MATCH_BEAN, mGroupListBean);
            mGuestFragment.setArguments(guestBundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, but the child fragment fields are kept, so a recreated
        // view reuses those same instances.
        unbinder.unbind();
    }

    /**
     * The host button's id has the table prefix, unlike the other two; each id maps to the tag of
     * its tab.
     */
    @OnClick({R.id.fragment_match_h2h_btn_guest, R.id.fragment_match_h2h_btn_head, R.id.fragment_match_table_btn_host})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fragment_match_table_btn_host:
                selectorFragment(MatchH2HFragment.MATCH_H2H_FRAGMENT_TAG_HOST);
                break;
            case R.id.fragment_match_h2h_btn_head:
                selectorFragment(MatchH2HFragment.MATCH_H2H_FRAGMENT_TAG_HEAD_TO_HEAD);
                break;
            case R.id.fragment_match_h2h_btn_guest:
                selectorFragment(MatchH2HFragment.MATCH_H2H_FRAGMENT_TAG_GUEST);
                break;
            default:
                break;
        }
    }
}
