/*
 * Binds MatchFragment's views from a layout root and routes clicks on five of them to that
 * fragment's onViewClicked. The constructor looks up every required view by id, casts it into the
 * matching fragment field, and keeps the clickable views in its own fields. unbind is meant to run
 * once, after the constructor: it nulls the fragment's view fields and detaches the listeners, and
 * a second call throws.
 */
package com.prirotec.winscore.ui.fragment.scores;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.winscore.R;

public class MatchFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; unbind sets it to null and uses that null as its
   * already-cleared marker.
   */
  private MatchFragment target;

  /**
   * The five clickable views are kept here only so that unbind can remove their listeners.
   */
  private View tableLayoutInfoView;
  private View tableLayoutTableView;
  private View tableLayoutH2hView;
  private View favouritesView;
  private View backView;

  /**
   * Each lookup throws when the id is absent from source or the view has another type; the quoted
   * text names the field and method in that error, so a layout missing any of these ids cannot be
   * bound.
   */
  @UiThread
  public MatchFragment_ViewBinding(final MatchFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mIvLeague = Utils.findRequiredViewAsType(source, R.id.fragment_match_iv_league, "field 'mIvLeague'", ImageView.class);
    target.mTvLeagueName = Utils.findRequiredViewAsType(source, R.id.fragment_match_tv_league_name, "field 'mTvLeagueName'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.fragment_match_tv_date, "field 'mTvDate'", TextView.class);
    target.mTvMatchTime = Utils.findRequiredViewAsType(source, R.id.fragment_match_tv_match_time, "field 'mTvMatchTime'", TextView.class);
    target.mTvMatchHname = Utils.findRequiredViewAsType(source, R.id.fragment_match_tv_match_hname, "field 'mTvMatchHname'", TextView.class);
    target.mTvMatchScore = Utils.findRequiredViewAsType(source, R.id.fragment_match_tv_match_score, "field 'mTvMatchScore'", TextView.class);
    target.mTvMatchAname = Utils.findRequiredViewAsType(source, R.id.fragment_match_tv_match_aname, "field 'mTvMatchAname'", TextView.class);
    target.mTableIvInfo = Utils.findRequiredViewAsType(source, R.id.fragment_match_table_iv_info, "field 'mTableIvInfo'", ImageView.class);
    // Clickable views are found once as a plain View and then cast for the field, so the same
    // instance gets both the field value and the listener.
    view = Utils.findRequiredView(source, R.id.fragment_match_table_layout_info, "field 'mTableLayoutInfo' and method 'onViewClicked'");
    target.mTableLayoutInfo = Utils.castView(view, R.id.fragment_match_table_layout_info, "field 'mTableLayoutInfo'", RelativeLayout.class);
    tableLayoutInfoView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view until
    // the main thread has handled the previous one. Every listener here forwards to the same
    // onViewClicked, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTableIvTable = Utils.findRequiredViewAsType(source, R.id.fragment_match_table_iv_table, "field 'mTableIvTable'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fragment_match_table_layout_table, "field 'mTableLayoutTable' and method 'onViewClicked'");
    target.mTableLayoutTable = Utils.castView(view, R.id.fragment_match_table_layout_table, "field 'mTableLayoutTable'", RelativeLayout.class);
    tableLayoutTableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTableIvH2h = Utils.findRequiredViewAsType(source, R.id.fragment_match_table_iv_h2h, "field 'mTableIvH2h'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fragment_match_table_layout_h2h, "field 'mTableLayoutH2h' and method 'onViewClicked'");
    target.mTableLayoutH2h = Utils.castView(view, R.id.fragment_match_table_layout_h2h, "field 'mTableLayoutH2h'", RelativeLayout.class);
    tableLayoutH2hView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.includeStateLayout = Utils.findRequiredViewAsType(source, R.id.include_state_layout, "field 'includeStateLayout'", RelativeLayout.class);
    target.mLayoutSucceed = Utils.findRequiredViewAsType(source, R.id.fragment_match_layout_succeed, "field 'mLayoutSucceed'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_match_iv_favourites, "field 'mIvFavourites' and method 'onViewClicked'");
    target.mIvFavourites = Utils.castView(view, R.id.fragment_match_iv_favourites, "field 'mIvFavourites'", ImageView.class);
    favouritesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back button is bound only for its click; the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field before clearing makes a repeated unbind
    // fail at the check, instead of writing to the fields again.
    MatchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the fragment outlive its view hierarchy without keeping the old views
    // reachable.
    target.tvTitle = null;
    target.mIvLeague = null;
    target.mTvLeagueName = null;
    target.mTvDate = null;
    target.mTvMatchTime = null;
    target.mTvMatchHname = null;
    target.mTvMatchScore = null;
    target.mTvMatchAname = null;
    target.mTableIvInfo = null;
    target.mTableLayoutInfo = null;
    target.mTableIvTable = null;
    target.mTableLayoutTable = null;
    target.mTableIvH2h = null;
    target.mTableLayoutH2h = null;
    target.includeStateLayout = null;
    target.mLayoutSucceed = null;
    target.mIvFavourites = null;

    // Removing the listeners breaks the link from each view to its anonymous listener, which holds
    // the fragment.
    tableLayoutInfoView.setOnClickListener(null);
    tableLayoutInfoView = null;
    tableLayoutTableView.setOnClickListener(null);
    tableLayoutTableView = null;
    tableLayoutH2hView.setOnClickListener(null);
    tableLayoutH2hView = null;
    favouritesView.setOnClickListener(null);
    favouritesView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
