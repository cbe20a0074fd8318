/*
 * Supplies one PredictorsChildFragment page per day entry to a ViewPager. getItem builds each
 * fragment once and passes it the day's condition string. Only the page whose condition equals
 * curDay also receives the PrejectListBean that is already loaded. Each built fragment is cached
 * by position.
 */
package com.prirotec.winscore.ui.adapter;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.prirotec.winscore.bean.PrejectListBean;
import com.prirotec.winscore.bean.ScoresDayBean;
import com.prirotec.winscore.ui.fragment.predictors.PredictorsChildFragment;

import java.util.List;

public class PredictorsViewPagerAdapter extends FragmentStatePagerAdapter {
    public static final String ACTION_PREDICTORS_CONDITION = "ACTION_PREDICTORS_CONDITION";
    public static final String ACTION_PREDICTORS_SCORES_BEAN = "ACTION_PREDICTORS_SCORES_BEAN";
    /**
     * Cache keyed by page position, so getItem returns the stored fragment instead of creating
     * another.
     */
    private SparseArray<PredictorsChildFragment> mFragments = new SparseArray<>();
    private final List<ScoresDayBean> mDataList;
    private final String mCurDay;
    private final PrejectListBean mScoresBean;

    /**
     * curDay must not be null, since getItem calls equals on it.
     */
    public PredictorsViewPagerAdapter(FragmentManager fm, List<ScoresDayBean> dataList, PrejectListBean scoresBean, String curDay) {
        super(fm);
        this.mDataList = dataList;
        this.mCurDay = curDay;//当前的日期
        this.mScoresBean = scoresBean;
    }

    @Override
    public Fragment getItem(int position) {
        PredictorsChildFragment predictorsFragment = mFragments.get(position);
        if (predictorsFragment == null) {
            predictorsFragment = new PredictorsChildFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ACTION_PREDICTORS_CONDITION, mDataList.get(position).condition);
            // With conditions A, B and C and curDay B, only page 1 receives the bean.
            if (mCurDay.equals(mDataList.get(position).condition)) {
                //判断是否是当天,是就传递数据
                bundle.putSerializable(ACTION_PREDICTORS_SCORES_BEAN, mScoresBean);
            }
            predictorsFragment.setArguments(bundle);
            mFragments.put(position, predictorsFragment);
        }
        return predictorsFragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are just the position as text, so the first page is titled 0.
        return String.format("%s", position);
    }

    @Override
    public int getCount() {
        // A null day list gives zero pages.
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }
}
