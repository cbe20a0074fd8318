/*
 * Wires a RecommentAppsActivity to its layout: the constructor looks up the list, the refresh
 * layout and the state container by id and stores them in the activity's fields, then hooks the
 * back button to the activity's onViewClicked. unbind reverses this by nulling those fields and
 * detaching the click listener, and it may run only once per binding.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecommentAppsActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a null here means the bindings are already released and a second unbind
   * throws.
   */
  private RecommentAppsActivity target;

  private View viewBtnBack;

  @UiThread
  public RecommentAppsActivity_ViewBinding(RecommentAppsActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommentAppsActivity_ViewBinding(final RecommentAppsActivity target, View source) {
    this.target = target;

    View view;
    target.appsRv = Utils.findRequiredViewAsType(source, R.id.apps_rv, "field 'appsRv'", RecyclerView.class);
    target.appsRefreshLayout = Utils.findRequiredViewAsType(source, R.id.apps_refresh_layout, "field 'appsRefreshLayout'", SmartRefreshLayout.class);
    target.includeStateLayout = Utils.findRequiredViewAsType(source, R.id.include_state_layout, "field 'includeStateLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    // Kept so unbind can detach the listener, since the activity has no field for this button.
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommentAppsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appsRv = null;
    target.appsRefreshLayout = null;
    target.includeStateLayout = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
