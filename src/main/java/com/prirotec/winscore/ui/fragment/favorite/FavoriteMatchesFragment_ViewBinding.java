/*
 * Binds FavoriteMatchesFragment's RecyclerView and state layout from the inflated view, and sends
 * clicks on the top-head button through a debouncing listener to onViewClicked; unbind clears
 * these fields and removes the listener again.
 */
package com.prirotec.winscore.ui.fragment.favorite;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.winscore.R;

public class FavoriteMatchesFragment_ViewBinding implements Unbinder {
  private FavoriteMatchesFragment target;

  /**
   * The button is kept here so that unbind can detach its click listener.
   */
  private View view7f07009b;

  @UiThread
  public FavoriteMatchesFragment_ViewBinding(final FavoriteMatchesFragment target, View source) {
    this.target = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.fragment_scores_child_rv, "field 'mRv'", RecyclerView.class);
    target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.include_state_layout, "field 'mStateLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_btn_top_head, "method 'onViewClicked'");
    view7f07009b = view;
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
    FavoriteMatchesFragment target = this.target;
    // Bindings can be cleared only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mStateLayout = null;

    view7f07009b.setOnClickListener(null);
    view7f07009b = null;
  }
}
