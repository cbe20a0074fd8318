/*
 * Binds ScoresChildFragment's list and state layout from the inflated view and wires the top-head
 * button to onViewClicked through a debouncing listener. unbind nulls those fields and detaches
 * the click listener; calling it a second time throws IllegalStateException because target is
 * already null.
 */
package com.prirotec.winscore.ui.fragment.scores;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.winscore.R;

public class ScoresChildFragment_ViewBinding implements Unbinder {
  private ScoresChildFragment target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View fragmentBtnTopHeadView;

  @UiThread
  public ScoresChildFragment_ViewBinding(final ScoresChildFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups: a missing id or a view of another type raises an error naming the field.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.fragment_scores_child_rv, "field 'mRv'", RecyclerView.class);
    target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.include_state_layout, "field 'mStateLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_btn_top_head, "method 'onViewClicked'");
    fragmentBtnTopHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoresChildFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mStateLayout = null;

    fragmentBtnTopHeadView.setOnClickListener(null);
    fragmentBtnTopHeadView = null;
  }
}
