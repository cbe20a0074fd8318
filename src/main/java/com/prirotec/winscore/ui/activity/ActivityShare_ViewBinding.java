/*
 * Connects ActivityShare's three display fields to views in the layout and puts a listener on each
 * of the four action views. Every listener calls the same onViewClicked with the tapped view, and
 * the activity switches on its id. unbind clears all fields and listeners in one pass and marks
 * the binding as finished.
 */
package com.prirotec.winscore.ui.activity;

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

public class ActivityShare_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value afterwards marks the binding as cleared.
     */
    private ActivityShare target;

    private View viewDialogShareLayoutShareFacebook;

    private View viewDialogShareLayoutShareTwitter;

    private View viewDialogShareLayoutShareInstagtam;

    private View viewDialogShareBtnCancel;

    @UiThread
    public ActivityShare_ViewBinding(ActivityShare target) {
        // Searches from the window's decor view, so the content view must already be set.
        // ActivityShare ensures this by binding after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityShare_ViewBinding(final ActivityShare target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the quoted field, if the id is missing or the view
        // has a different type.
        target.shareLayoutShareVide = Utils.findRequiredViewAsType(source, R.id.share_layout_share_vide, "field 'shareLayoutShareVide'", LinearLayout.class);
        target.shareLayoutShareViewTvTitle = Utils.findRequiredViewAsType(source, R.id.share_layout_share_view_tv_title, "field 'shareLayoutShareViewTvTitle'", TextView.class);
        target.shareLayoutShareViewIvQrCode = Utils.findRequiredViewAsType(source, R.id.share_layout_share_view_iv_qr_code, "field 'shareLayoutShareViewIvQrCode'", ImageView.class);
        // Each clickable view is kept in a field only so that unbind can later remove its
        // listener.
        view = Utils.findRequiredView(source, R.id.dialog_share_layout_share_facebook, "method 'onViewClicked'");
        viewDialogShareLayoutShareFacebook = view;
        // Debouncing drops a tap that arrives right after a handled one, so a double tap does not
        // start the same share twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passing p0 along lets onViewClicked tell the four buttons apart by their ids.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_share_layout_share_twitter, "method 'onViewClicked'");
        viewDialogShareLayoutShareTwitter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_share_layout_share_instagtam, "method 'onViewClicked'");
        viewDialogShareLayoutShareInstagtam = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_share_btn_cancel, "method 'onViewClicked'");
        viewDialogShareBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityShare target = this.target;
        // Calling unbind a second time throws instead of touching the cleared view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shareLayoutShareVide = null;
        target.shareLayoutShareViewTvTitle = null;
        target.shareLayoutShareViewIvQrCode = null;

        // Removing the listeners drops their references to the activity, so the view tree no
        // longer calls into it.
        viewDialogShareLayoutShareFacebook.setOnClickListener(null);
        viewDialogShareLayoutShareFacebook = null;
        viewDialogShareLayoutShareTwitter.setOnClickListener(null);
        viewDialogShareLayoutShareTwitter = null;
        viewDialogShareLayoutShareInstagtam.setOnClickListener(null);
        viewDialogShareLayoutShareInstagtam = null;
        viewDialogShareBtnCancel.setOnClickListener(null);
        viewDialogShareBtnCancel = null;
    }
}
