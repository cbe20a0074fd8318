/*
 * Connects ActivityPrivacy's privacy_tv view to its field and sends taps on the close button to
 * onViewClicked. unbind undoes both steps.
 */
package com.prirotec.winscore.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.winscore.R;

public class ActivityPrivacy_ViewBinding implements Unbinder {
    private ActivityPrivacy target;

    private View viewPrivacyBtnClose;

    @UiThread
    public ActivityPrivacy_ViewBinding(ActivityPrivacy target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityPrivacy_ViewBinding(final ActivityPrivacy target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has a different type, so
        // a changed layout fails here at bind time.
        target.privacyTv = Utils.findRequiredViewAsType(source, R.id.privacy_tv, "field 'privacyTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.privacy_btn_close, "method 'onViewClicked'");
        viewPrivacyBtnClose = view;
        // The debouncing listener drops a tap that arrives right after a handled one, so a double
        // tap does not call onViewClicked twice.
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
        ActivityPrivacy target = this.target;
        // A second call to unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.privacyTv = null;

        viewPrivacyBtnClose.setOnClickListener(null);
        viewPrivacyBtnClose = null;
    }
}
