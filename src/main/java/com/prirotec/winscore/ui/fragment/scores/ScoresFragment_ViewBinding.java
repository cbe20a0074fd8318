/*
 * Wires the views of a ScoresFragment to its fields and sends clicks on the top menu button to its
 * onViewClicked method. unbind() undoes this work, so it must run once after the constructor.
 */
package com.prirotec.winscore.ui.fragment.scores;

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

public class ScoresFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind(), where a null value shows the bindings are already cleared.
   */
  private ScoresFragment target;

  /**
   * Kept so that unbind() can detach the click listener, which captures the fragment.
   */
  private View mainTopBtnMenu;

  @UiThread
  public ScoresFragment_ViewBinding(final ScoresFragment target, View source) {
    this.target = target;

    // Each lookup needs the view to exist with the matching type, and the quoted text names the
    // field in the failure message.
    target.mLayoutSucceed = Utils.findRequiredViewAsType(source, R.id.fragment_scores_layout_succeed, "field 'mLayoutSucceed'", LinearLayout.class);
    target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.include_state_layout, "field 'mStateLayout'", RelativeLayout.class);
    target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.fragment_scores_sliding_tab, "field 'mSlidingTab'", PagerSlidingTabStripExtends.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_scores_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mLayoutBannerTop = Utils.findRequiredViewAsType(source, R.id.fragment_scores_layout_banner_top, "field 'mLayoutBannerTop'", RelativeLayout.class);
    target.mLayoutBannerBottom = Utils.findRequiredViewAsType(source, R.id.fragment_scores_layout_banner_bottom, "field 'mLayoutBannerBottom'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.main_top_btn_menu, "method 'onViewClicked'");
    mainTopBtnMenu = view;
    // The debouncing listener drops rapid repeated clicks, so onViewClicked is not fired twice for
    // one double tap.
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
    ScoresFragment target = this.target;
    // A second unbind() fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from holding views whose layout has been destroyed.
    target.mLayoutSucceed = null;
    target.mStateLayout = null;
    target.mSlidingTab = null;
    target.mViewPager = null;
    target.mLayoutBannerTop = null;
    target.mLayoutBannerBottom = null;

    mainTopBtnMenu.setOnClickListener(null);
    mainTopBtnMenu = null;
  }
}
