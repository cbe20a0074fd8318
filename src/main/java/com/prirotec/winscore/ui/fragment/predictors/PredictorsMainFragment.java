/*
 * Hosts two child fragments in one frame and switches between them: the PredictorsFragment list
 * and a MatchFragment. initFragment looks up both by tag after recreation, or creates new ones.
 * selectorFragment first records which child is visible, so countryBack can return to it, and then
 * hides one child and shows the other in a single transaction. refresh and onBack go to the
 * visible child, and the match view is checked first.
 */
package com.prirotec.winscore.ui.fragment.predictors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.prirotec.winscore.R;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.ui.activity.BaseActivity;
import com.prirotec.winscore.ui.fragment.scores.MatchFragment;

/**
 * 高手榜主Fragment，用于控制布局切换
 */
public class PredictorsMainFragment extends Fragment {
    /**
     * These tags are both the switch keys in selectorFragment and the fragment tags used to find
     * the children again after recreation.
     */
    public static final String PREDICTORS_FRAGMENT_TAG_PREDICTORS = "PREDICTORS_FRAGMENT_TAG_PREDICTORS";
    public static final String PREDICTORS_FRAGMENT_TAG_MATCH = "PREDICTORS_FRAGMENT_TAG_MATCH";

    private PredictorsFragment predictorsFragment;
    private MatchFragment matchFragment;
    /**
     * Set only when a child is visible at the moment of a switch.
     */
    private String mLastSelectorFragmentTag;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scores_main, container, false);

        // Both children must exist before the first switch, because selectorFragment uses them
        // without creating them.
        initFragment(savedInstanceState);
        selectorFragment(PREDICTORS_FRAGMENT_TAG_PREDICTORS, null);
        return view;
    }

    /**
     * 切换Fragment
     */
    public void selectorFragment(String tag, ScoresBean.GroupListBean bean) {
        // The visible child is recorded before the transaction changes which one is shown.
        if(predictorsFragment != null && predictorsFragment.isVisible())
            mLastSelectorFragmentTag = PREDICTORS_FRAGMENT_TAG_PREDICTORS;
        else if(matchFragment != null && matchFragment.isVisible())
            mLastSelectorFragmentTag = PREDICTORS_FRAGMENT_TAG_MATCH;

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Any other tag matches no case, so nothing is hidden or shown and an empty transaction is
        // committed.
        switch (tag) {
            case PREDICTORS_FRAGMENT_TAG_PREDICTORS:
                BaseActivity.hideFragment(ft, matchFragment);
                BaseActivity.showFragment(ft, R.id.fragment_scores_main_frame_layout, predictorsFragment, PREDICTORS_FRAGMENT_TAG_PREDICTORS);
                break;
            case PREDICTORS_FRAGMENT_TAG_MATCH:
                BaseActivity.hideFragment(ft, predictorsFragment);
                BaseActivity.showFragment(ft, R.id.fragment_scores_main_frame_layout, matchFragment, PREDICTORS_FRAGMENT_TAG_MATCH);
                // The match is loaded only when given. Null keeps the match view's current
                // content.
                if (bean != null)
                    matchFragment.loadData(bean);
                break;
        }
        // Allows the switch after the state has been saved, at the cost of that change possibly
        // being lost when the state is restored.
        ft.commitAllowingStateLoss();
    }

    public void refresh() {
        if (matchFragment != null && matchFragment.isVisible()) {
            matchFragment.refresh();
        } else if (predictorsFragment != null && predictorsFragment.isVisible()){
            predictorsFragment.refresh();
        }
    }

    public void countryBack(){
        // Returns to the previously visible child, passing null so the match view keeps its
        // current content.
        this.selectorFragment(mLastSelectorFragmentTag, null);
    }

    private void initFragment(Bundle savedInstanceState) {
        // After recreation the children are found by tag rather than created again, so duplicates
        // are not added to the frame.
        if (savedInstanceState != null) { // 恢复已保存的Fragment
            matchFragment = (MatchFragment) getChildFragmentManager().findFragmentByTag(PREDICTORS_FRAGMENT_TAG_MATCH);
            predictorsFragment = (PredictorsFragment) getChildFragmentManager().findFragmentByTag(PREDICTORS_FRAGMENT_TAG_PREDICTORS);
        }
        if (matchFragment == null) {
            matchFragment = new MatchFragment();
        }
        if (predictorsFragment == null) {
            predictorsFragment = new PredictorsFragment();
        }
    }

    /**
     * Returns true when the visible match view has taken the back press; on false the caller
     * handles it.
     */
    public boolean onBack() {
        if (matchFragment != null && matchFragment.isVisible()) {
            matchFragment.onBack();
            return true;
        }
        return false;
    }

    public PredictorsFragment getPredictorsFragment() {
        return predictorsFragment;
    }
}
