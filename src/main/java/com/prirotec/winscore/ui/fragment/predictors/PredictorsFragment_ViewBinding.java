/*
 * Connects PredictorsFragment's annotated fields and click handler to views in the inflated
 * layout, and undoes that in unbind. The constructor looks up each required view by id and writes
 * it into the fragment. It then attaches a debouncing click listener to three clickable views, and
 * all three route to onViewClicked. The clickable views are kept here so unbind can detach their
 * listeners. unbind may run only once, because a second call finds target null and throws.
 */
package com.prirotec.winscore.ui.fragment.predictors;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.winscore.R;
import com.prirotec.winscore.views.PagerSlidingTabStripExtends;

public class PredictorsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, which also marks the binding as released.
   */
  private PredictorsFragment target;

  private View viewBuyVipHintIvClose;

  private View viewMainTopBtnMenu;

  private View viewBuyVipHintBtnJoin;

  @UiThread
  public PredictorsFragment_ViewBinding(final PredictorsFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error ButterKnife raises when the id is
    // missing from the layout.
    target.mLayoutSucceed = Utils.findRequiredViewAsType(source, R.id.fragment_scores_layout_succeed, "field 'mLayoutSucceed'", LinearLayout.class);
    target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.include_state_layout, "field 'mStateLayout'", RelativeLayout.class);
    target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.fragment_scores_sliding_tab, "field 'mSlidingTab'", PagerSlidingTabStripExtends.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_scores_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mLayoutBannerTop = Utils.findRequiredViewAsType(source, R.id.fragment_scores_layout_banner_top, "field 'mLayoutBannerTop'", RelativeLayout.class);
    target.mLayoutBannerBottom = Utils.findRequiredViewAsType(source, R.id.fragment_scores_layout_banner_bottom, "field 'mLayoutBannerBottom'", RelativeLayout.class);
    target.mLayoutBuyVipHint = Utils.findRequiredViewAsType(source, R.id.fragment_predictors_buy_vip_hint_layout, "field 'mLayoutBuyVipHint'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_predictors_buy_vip_hint_iv_close, "method 'onViewClicked'");
    viewBuyVipHintIvClose = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, so one tap cannot call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_top_btn_menu, "method 'onViewClicked'");
    viewMainTopBtnMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_predictors_buy_vip_hint_btn_join, "method 'onViewClicked'");
    viewBuyVipHintBtnJoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PredictorsFragment target = this.target;
    // Guards against a second unbind, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's null checks detect a destroyed view instead of
    // touching stale views.
    target.mLayoutSucceed = null;
    target.mStateLayout = null;
    target.mSlidingTab = null;
    target.mViewPager = null;
    target.mLayoutBannerTop = null;
    target.mLayoutBannerBottom = null;
    target.mLayoutBuyVipHint = null;

    // Listeners are removed because each one holds a reference to target.
    viewBuyVipHintIvClose.setOnClickListener(null);
    viewBuyVipHintIvClose = null;
    viewMainTopBtnMenu.setOnClickListener(null);
    viewMainTopBtnMenu = null;
    viewBuyVipHintBtnJoin.setOnClickListener(null);
    viewBuyVipHintBtnJoin = null;
  }
}
