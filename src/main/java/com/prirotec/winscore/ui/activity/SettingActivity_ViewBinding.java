/*
 * Connects a SettingActivity to its layout. The constructor finds the switch, the interval text
 * and the seek bar by id and assigns them to the activity's fields. It then sets a debouncing
 * click listener on each of the four buttons, which forwards the clicked view to
 * onViewClicked(View), where the activity tells the buttons apart by id. unbind clears those
 * fields, removes the four listeners and nulls this binding's references, and a second call
 * throws.
 */
package com.prirotec.winscore.ui.activity;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.winscore.R;
import com.prirotec.winscore.views.SwitchView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind, so unbind uses it as its one-shot guard.
   */
  private SettingActivity target;

  /**
   * The button views are held here because the activity keeps no fields for them, yet unbind must
   * detach their listeners.
   */
  private View viewSettingBtnDone;

  private View viewSettingBtnUpdateUrlTest;

  private View viewSettingBtnUpdateUrlNormal;

  private View viewSettingBtnUpdateUrlHost;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Resolves views from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.setting_switch, "field 'mSwitch'", SwitchView.class);
    target.mTvRefreshTime = Utils.findRequiredViewAsType(source, R.id.setting_tv_refresh_time, "field 'mTvRefreshTime'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.setting_seek_bar, "field 'mSeekBar'", SeekBar.class);
    // findRequiredView throws if the id is missing from the inflated layout, so every bound id
    // must exist there.
    view = Utils.findRequiredView(source, R.id.setting_btn_done, "method 'onViewClicked'");
    viewSettingBtnDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view so the single handler can branch on its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_btn_update_url_test, "method 'onViewClicked'");
    viewSettingBtnUpdateUrlTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_btn_update_url_normal, "method 'onViewClicked'");
    viewSettingBtnUpdateUrlNormal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_btn_update_url_host, "method 'onViewClicked'");
    viewSettingBtnUpdateUrlHost = view;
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
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitch = null;
    target.mTvRefreshTime = null;
    target.mSeekBar = null;

    viewSettingBtnDone.setOnClickListener(null);
    viewSettingBtnDone = null;
    viewSettingBtnUpdateUrlTest.setOnClickListener(null);
    viewSettingBtnUpdateUrlTest = null;
    viewSettingBtnUpdateUrlNormal.setOnClickListener(null);
    viewSettingBtnUpdateUrlNormal = null;
    viewSettingBtnUpdateUrlHost.setOnClickListener(null);
    viewSettingBtnUpdateUrlHost = null;
  }
}
