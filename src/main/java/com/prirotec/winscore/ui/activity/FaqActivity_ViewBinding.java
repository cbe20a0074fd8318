/*
 * Connects FaqActivity's list and state-layout fields to views found under the window's decor
 * view, and sends close-button taps to onViewClicked. unbind reverses this and may run only once.
 */
package com.prirotec.winscore.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.winscore.R;

public class FaqActivity_ViewBinding implements Unbinder {
    private FaqActivity target;

    private View viewFaqBtnClose;

    @UiThread
    public FaqActivity_ViewBinding(FaqActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FaqActivity_ViewBinding(final FaqActivity target, View source) {
        this.target = target;

        View view;
        // The lookup throws, naming the field, if faq_rv is missing or is not a RecyclerView. This
        // means onCreate never reaches setLayoutManager with a null list.
        target.faqRv = Utils.findRequiredViewAsType(source,
                R.id.faq_rv, "field 'faqRv'", RecyclerView.class);
        target.includeStateLayout = Utils.findRequiredViewAsType(source, R.id.include_state_layout, "field 'includeStateLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.faq_btn_close, "method 'onViewClicked'");
        viewFaqBtnClose = view;
        // Debouncing ignores a tap that follows a handled one, so a double tap does not call
        // finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FaqActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.faqRv = null;
        target.includeStateLayout = null;

        // The listener is removed before the field is cleared, because this field is the only
        // remaining reference to that view.
        viewFaqBtnClose.setOnClickListener(null);
        viewFaqBtnClose = null;
    }
}
