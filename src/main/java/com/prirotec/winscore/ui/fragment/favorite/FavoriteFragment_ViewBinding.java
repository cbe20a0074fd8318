/*
 * Connects a FavoriteFragment to its inflated view. The constructor looks up each view by id,
 * stores it in the fragment's fields and attaches click listeners that call onViewClicked, and
 * unbind undoes all of this. An instance is what ButterKnife.bind returns in FavoriteFragment, and
 * it can be unbound only once.
 */
package com.prirotec.winscore.ui.fragment.favorite;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.winscore.R;

public class FavoriteFragment_ViewBinding implements Unbinder {
  private FavoriteFragment target;

  /**
   * These views are kept here so that unbind can detach their listeners; the menu button has no
   * field on the fragment at all.
   */
  private View tabLayoutMatchesView;
  private View tabLayoutLeaguesView;
  private View mainTopBtnMenuView;

  @UiThread
  public FavoriteFragment_ViewBinding(final FavoriteFragment target, View source) {
    this.target = target;

    // The required lookups throw when the layout lacks the id, so the layout must contain every id
    // listed here.
    target.mTabIvMatches = Utils.findRequiredViewAsType(source, R.id.fragment_favorite_tab_iv_matches, "field 'mTabIvMatches'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_favorite_tab_layout_matches, "field 'mTabLayoutMatches' and method 'onViewClicked'");
    target.mTabLayoutMatches = Utils.castView(view, R.id.fragment_favorite_tab_layout_matches, "field 'mTabLayoutMatches'", RelativeLayout.class);
    tabLayoutMatchesView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTabIvLeagues = Utils.findRequiredViewAsType(source, R.id.fragment_favorite_tab_iv_leagues, "field 'mTabIvLeagues'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fragment_favorite_tab_layout_leagues, "field 'mTabLayoutLeagues' and method 'onViewClicked'");
    target.mTabLayoutLeagues = Utils.castView(view, R.id.fragment_favorite_tab_layout_leagues, "field 'mTabLayoutLeagues'", RelativeLayout.class);
    tabLayoutLeaguesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutBannerTop = Utils.findRequiredViewAsType(source, R.id.fragment_scores_layout_banner_top, "field 'mLayoutBannerTop'", RelativeLayout.class);
    target.mLayoutBannerBottom = Utils.findRequiredViewAsType(source, R.id.fragment_scores_layout_banner_bottom, "field 'mLayoutBannerBottom'", RelativeLayout.class);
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
    FavoriteFragment target = this.target;
    // target is cleared before anything else, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabIvMatches = null;
    target.mTabLayoutMatches = null;
    target.mTabIvLeagues = null;
    target.mTabLayoutLeagues = null;
    target.mLayoutBannerTop = null;
    target.mLayoutBannerBottom = null;

    // Removing the listeners drops the views' references back to the fragment through the
    // anonymous click classes.
    tabLayoutMatchesView.setOnClickListener(null);
    tabLayoutMatchesView = null;
    tabLayoutLeaguesView.setOnClickListener(null);
    tabLayoutLeaguesView = null;
    mainTopBtnMenuView.setOnClickListener(null);
    mainTopBtnMenuView = null;
  }
}
