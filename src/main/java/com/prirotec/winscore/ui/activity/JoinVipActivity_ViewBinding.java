/*
 * Connects JoinVipActivity's four view fields and six clickable views to the layout by resource
 * id. Each click goes through a DebouncingOnClickListener into onViewClicked. Every clickable view
 * is also kept in a field so that unbind can detach its listener and drop the reference, after
 * which the binding cannot be used again.
 */
package com.prirotec.winscore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.winscore.R;

public class JoinVipActivity_ViewBinding implements Unbinder {
  private JoinVipActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the fields below serve the same
   * purpose for the other clickable views.
   */
  private View view7f070057;

  private View view7f07012a;

  private View view7f07012d;

  private View view7f07012b;

  private View view7f07012c;

  private View view7f070129;

  @UiThread
  public JoinVipActivity_ViewBinding(JoinVipActivity target) {
    // Uses the window's decor view as the search root, so every id must be in the activity's
    // content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinVipActivity_ViewBinding(final JoinVipActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw when an id is missing or has the wrong type, and the quoted
    // field name identifies the binding in the error message.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.join_vip_rv, "field 'mRv'", RecyclerView.class);
    target.joinVipLayoutSuccess = Utils.findRequiredViewAsType(source, R.id.join_vip_layout_success, "field 'joinVipLayoutSuccess'", LinearLayout.class);
    target.includeStateLayout = Utils.findRequiredViewAsType(source, R.id.include_state_layout, "field 'includeStateLayout'", RelativeLayout.class);
    target.includeProgressLoading = Utils.findRequiredViewAsType(source, R.id.include_progress_loading, "field 'includeProgressLoading'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    view7f070057 = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked, which
    // adds to the loading-overlay guard in clickBuyNow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_vip_layout_share_facebook, "method 'onViewClicked'");
    view7f07012a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_vip_layout_share_twitter, "method 'onViewClicked'");
    view7f07012d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_vip_layout_share_google, "method 'onViewClicked'");
    view7f07012b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_vip_layout_share_instagtam, "method 'onViewClicked'");
    view7f07012c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_vip_btn_buy, "method 'onViewClicked'");
    view7f070129 = view;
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
    JoinVipActivity target = this.target;
    // Clearing target first makes a second unbind call fail with this exception rather than run
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.joinVipLayoutSuccess = null;
    target.includeStateLayout = null;
    target.includeProgressLoading = null;

    // Removing each listener stops the views from keeping the activity reachable after unbinding.
    view7f070057.setOnClickListener(null);
    view7f070057 = null;
    view7f07012a.setOnClickListener(null);
    view7f07012a = null;
    view7f07012d.setOnClickListener(null);
    view7f07012d = null;
    view7f07012b.setOnClickListener(null);
    view7f07012b = null;
    view7f07012c.setOnClickListener(null);
    view7f07012c = null;
    view7f070129.setOnClickListener(null);
    view7f070129 = null;
  }
}
