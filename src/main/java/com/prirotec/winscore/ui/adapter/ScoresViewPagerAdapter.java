/*
 * Supplies one ScoresChildFragment per day entry and caches each by position, so repeated requests
 * for a page return the same fragment. Each fragment gets its day's condition string, and only the
 * day whose condition equals that of the given ScoresBean also receives the bean as a serializable
 * argument.
 */
package com.prirotec.winscore.ui.adapter;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.bean.ScoresDayBean;
import com.prirotec.winscore.ui.fragment.scores.ScoresChildFragment;

import java.util.List;

public class ScoresViewPagerAdapter extends FragmentStatePagerAdapter {
    public static final String ACTION_SCORES_CONDITION = "ACTION_SCORES_CONDITION";
    public static final String ACTION_SCORES_SCORES_BEAN = "ACTION_SCORES_SCORES_BEAN";
    private final List<ScoresDayBean> mDataList;
    /**
     * Cache of fragments already built, keyed by page position; getItem fills it on the first
     * request for each page.
     */
    private SparseArray<ScoresChildFragment> mFragments = new SparseArray<>();
    private final ScoresBean mScoresBean;

    public ScoresViewPagerAdapter(FragmentManager fm, List<ScoresDayBean> dataList, ScoresBean scoresBean) {
        super(fm);
        mDataList = dataList;
        mScoresBean = scoresBean;
    }

    @Override
    public Fragment getItem(int position) {
        ScoresChildFragment fragment = mFragments.get(position);
        if (null == fragment) {
            fragment = new ScoresChildFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ACTION_SCORES_CONDITION, mDataList.get(position).condition);
            // Calls equals on the bean's condition, so mScoresBean and its condition must be
            // non-null whenever a new fragment is built.
            if (mScoresBean.getCondition().equals(mDataList.get(position).condition)) {
                bundle.putSerializable(ACTION_SCORES_SCORES_BEAN, mScoresBean);
            }
            fragment.setArguments(bundle);
            mFragments.put(position, fragment);
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The title is just the position as text; for example page 3 is titled "3".
        return String.format("%s", position);
    }

    @Override
    public int getCount() {
        // A null day list gives zero pages.
        return null != mDataList ? mDataList.size() : 0;
    }
}
