/*
 * Connects MenuFragment's annotated fields and its onViewClicked handler to views in the inflated
 * layout. The constructor looks up each id, failing when a required view is missing or has the
 * wrong type, and routes three views to onViewClicked through debouncing listeners. It keeps those
 * three views so that unbind can detach their listeners after nulling every bound field of the
 * fragment. Binding and unbinding pair one to one: the target is cleared on unbind, so a second
 * unbind throws.
 */
package com.prirotec.winscore.ui.fragment.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.winscore.R;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  /**
   * Kept only so unbind can remove the click listeners; the fragment has no field for the menu
   * button view.
   */
  private View searchCancelView;
  private View searchCloseView;
  private View mainTopBtnMenuView;

  @UiThread
  public MenuFragment_ViewBinding(MenuFragment target, View source) {
    this.target = target;

    View view;
    target.mEdtSearch = Utils.findRequiredViewAsType(source, R.id.fragment_menu_edt_search, "field 'mEdtSearch'", EditText.class);
    // One lookup serves both the field and the click hook, so the error text names both if the id
    // is missing.
    view = Utils.findRequiredView(source, R.id.fragment_menu_tv_search_cancel, "field 'mTvSearchCancel' and method 'onViewClicked'");
    target.mTvSearchCancel = Utils.castView(view, R.id.fragment_menu_tv_search_cancel, "field 'mTvSearchCancel'", TextView.class);
    searchCancelView = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvMain = Utils.findRequiredViewAsType(source, R.id.fragment_menu_rv_main, "field 'mRvMain'", RecyclerView.class);
    target.mRvSearch = Utils.findRequiredViewAsType(source, R.id.fragment_menu_rv_search, "field 'mRvSearch'", RecyclerView.class);
    target.mLayoutSucceed = Utils.findRequiredViewAsType(source, R.id.fragment_menu_layout_succeed, "field 'mLayoutSucceed'", LinearLayout.class);
    target.includeStateLayout = Utils.findRequiredViewAsType(source, R.id.include_state_layout, "field 'includeStateLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_menu_iv_search_close, "field 'mIvSearchClose' and method 'onViewClicked'");
    target.mIvSearchClose = Utils.castView(view, R.id.fragment_menu_iv_search_close, "field 'mIvSearchClose'", ImageView.class);
    searchCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutBannerTop = Utils.findRequiredViewAsType(source, R.id.fragment_scores_layout_banner_top, "field 'mLayoutBannerTop'", RelativeLayout.class);
    target.mLayoutBannerBottom = Utils.findRequiredViewAsType(source, R.id.fragment_scores_layout_banner_bottom, "field 'mLayoutBannerBottom'", RelativeLayout.class);
    // This view has a click hook but no field, and it must still exist in the fragment layout or
    // binding fails.
    view = Utils.findRequiredView(source, R.id.main_top_btn_menu, "method 'onViewClicked'");
    mainTopBtnMenuView = view;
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
    MenuFragment target = this.target;
    // The target also serves as the already-unbound flag, so it is read and cleared before any
    // field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtSearch = null;
    target.mTvSearchCancel = null;
    target.mRvMain = null;
    target.mRvSearch = null;
    target.mLayoutSucceed = null;
    target.includeStateLayout = null;
    target.mIvSearchClose = null;
    target.mLayoutBannerTop = null;
    target.mLayoutBannerBottom = null;

    // Listeners are removed as well as fields, so these views no longer call back into the
    // fragment.
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
    searchCloseView.setOnClickListener(null);
    searchCloseView = null;
    mainTopBtnMenuView.setOnClickListener(null);
    mainTopBtnMenuView = null;
  }
}
