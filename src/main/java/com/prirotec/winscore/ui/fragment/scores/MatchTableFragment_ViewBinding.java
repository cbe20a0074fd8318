/*
 * Binds the three tab buttons and two banner layouts of a MatchTableFragment and routes each
 * button's clicks to its onViewClicked, then undoes both in unbind. The constructor finds each
 * required view under source and stores it in the fragment. The buttons are also kept here, so
 * unbind can take their listeners off. target is held until unbind, which may run only once.
 */
package com.prirotec.winscore.ui.fragment.scores;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.winscore.R;

public class MatchTableFragment_ViewBinding implements Unbinder {
    private MatchTableFragment target;

    /**
     * Held only for unbind, which removes the listener from each.
     */
    private View view7f0700b3;
    private View view7f0700b1;
    private View view7f0700b0;

    @UiThread
    public MatchTableFragment_ViewBinding(final MatchTableFragment target, View source) {
        this.target = target;

        View view;
        // Throws if source has no view with this id, and castView then throws if it is not a
        // TextView, so a layout change must keep both the id and the type.
        view = Utils.findRequiredView(source, R.id.fragment_match_table_btn_total, "field 'mBtnTotal' and method 'onViewClicked'");
        target.mBtnTotal = Utils.castView(view, R.id.fragment_match_table_btn_total, "field 'mBtnTotal'", TextView.class);
        view7f0700b3 = view;
        // The debouncing listener drops clicks that come in quick succession, so a fast double tap
        // does not run the tab switch twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_match_table_btn_home, "field 'mBtnHome' and method 'onViewClicked'");
        target.mBtnHome = Utils.castView(view, R.id.fragment_match_table_btn_home, "field 'mBtnHome'", TextView.class);
        view7f0700b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_match_table_btn_away, "field 'mBtnAway' and method 'onViewClicked'");
        target.mBtnAway = Utils.castView(view, R.id.fragment_match_table_btn_away, "field 'mBtnAway'", TextView.class);
        view7f0700b0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLayoutBannerTop = Utils.findRequiredViewAsType(source, R.id.fragment_scores_layout_banner_top, "field 'mLayoutBannerTop'", RelativeLayout.class);
        target.mLayoutBannerBottom = Utils.findRequiredViewAsType(source, R.id.fragment_scores_layout_banner_bottom, "field 'mLayoutBannerBottom'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchTableFragment target = this.target;
        // target is cleared on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnTotal = null;
        target.mBtnHome = null;
        target.mBtnAway = null;
        target.mLayoutBannerTop = null;
        target.mLayoutBannerBottom = null;

        // Each anonymous listener holds the fragment, so leaving the listeners in place would keep
        // it reachable from the views.
        view7f0700b3.setOnClickListener(null);
        view7f0700b3 = null;
        view7f0700b1.setOnClickListener(null);
        view7f0700b1 = null;
        view7f0700b0.setOnClickListener(null);
        view7f0700b0 = null;
    }
}
