/*
 * Fills the four bound view fields of a MatchInfoFragment from its inflated layout and clears them
 * again in unbind. Each lookup throws if source lacks the id or if the view has another type, so a
 * layout change must keep these ids and types. No click listeners are set, so unbind only nulls
 * fields.
 */
package com.prirotec.winscore.ui.fragment.scores;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotec.winscore.R;

public class MatchInfoFragment_ViewBinding implements Unbinder {
    private MatchInfoFragment target;

    @UiThread
    public MatchInfoFragment_ViewBinding(MatchInfoFragment target, View source) {
        this.target = target;

        target.fragmentScoresLayoutBannerTop = Utils.findRequiredViewAsType(source, R.id.fragment_scores_layout_banner_top, "field 'fragmentScoresLayoutBannerTop'", RelativeLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.fragment_match_info_rv, "field 'mRv'", RecyclerView.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.include_state_layout, "field 'mStateView'", RelativeLayout.class);
        target.fragmentScoresLayoutBannerBottom = Utils.findRequiredViewAsType(source, R.id.fragment_scores_layout_banner_bottom, "field 'fragmentScoresLayoutBannerBottom'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchInfoFragment target = this.target;
        // target is cleared on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fragmentScoresLayoutBannerTop = null;
        target.mRv = null;
        target.mStateView = null;
        target.fragmentScoresLayoutBannerBottom = null;
    }
}
