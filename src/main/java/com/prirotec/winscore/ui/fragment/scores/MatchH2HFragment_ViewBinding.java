/*
 * Binds the views of a MatchH2HFragment from its layout and wires its three buttons to
 * onViewClicked, then undoes both in unbind. The constructor looks up each required view under
 * source and stores it in the fragment's field. For the three buttons it also keeps the view here,
 * so unbind can detach the listener. target is held until unbind, which may run only once, and
 * after it the fragment's bound fields are null.
 */
package com.prirotec.winscore.ui.fragment.scores;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.winscore.R;

public class MatchH2HFragment_ViewBinding implements Unbinder {
    private MatchH2HFragment target;

    /**
     * Kept only so unbind can remove the click listener; the fragment's field holds the same view.
     */
    private View view7f0700b2;
    private View view7f0700a7;
    private View view7f0700a6;

    @UiThread
    public MatchH2HFragment_ViewBinding(final MatchH2HFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if source has no view with this id, and the quoted text names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.fragment_match_table_btn_host, "field 'mBtnHost' and method 'onViewClicked'");
        target.mBtnHost = Utils.castView(view, R.id.fragment_match_table_btn_host, "field 'mBtnHost'", TextView.class);
        view7f0700b2 = view;
        // The debouncing listener drops clicks that come in quick succession, so a double tap
        // calls onViewClicked once. All three buttons share that handler, which must tell them
        // apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_match_h2h_btn_head, "field 'mBtnHeadToHead' and method 'onViewClicked'");
        target.mBtnHeadToHead = Utils.castView(view, R.id.fragment_match_h2h_btn_head, "field 'mBtnHeadToHead'", TextView.class);
        view7f0700a7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_match_h2h_btn_guest, "field 'mBtnGuest' and method 'onViewClicked'");
        target.mBtnGuest = Utils.castView(view, R.id.fragment_match_h2h_btn_guest, "field 'mBtnGuest'", TextView.class);
        view7f0700a6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_match_table_layout, "field 'mTabLayout'", LinearLayout.class);
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.fragment_match_h2h_iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.fragment_match_h2h_tv_name, "field 'mTvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchH2HFragment target = this.target;
        // target is cleared on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnHost = null;
        target.mBtnHeadToHead = null;
        target.mBtnGuest = null;
        target.mTabLayout = null;
        target.mIvIcon = null;
        target.mTvName = null;

        // Each anonymous listener holds the fragment, so removing the listeners stops the views
        // from keeping it reachable.
        view7f0700b2.setOnClickListener(null);
        view7f0700b2 = null;
        view7f0700a7.setOnClickListener(null);
        view7f0700a7 = null;
        view7f0700a6.setOnClickListener(null);
        view7f0700a6 = null;
    }
}
