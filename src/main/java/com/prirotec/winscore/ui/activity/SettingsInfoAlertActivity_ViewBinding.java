/*
 * Connects a SettingsInfoAlertActivity to its layout. The constructor finds the ten views the
 * activity uses (five switches, three check-box images and two option rows) and stores them in the
 * activity's fields. It then sets debouncing click listeners on the Done button and on the three
 * alert rows. Done calls the no-argument onViewClicked, while the rows pass their view to
 * onViewClicked(View). unbind clears the ten fields, removes the four listeners and nulls its own
 * references, and it throws if called again.
 */
package com.prirotec.winscore.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.winscore.R;
import com.prirotec.winscore.views.SwitchView;

public class SettingsInfoAlertActivity_ViewBinding implements Unbinder {
  /**
   * Guards unbind: set by the constructor and nulled on the first unbind, so a second call throws
   * IllegalStateException.
   */
  private SettingsInfoAlertActivity target;

  /**
   * References to the four clickable views, kept only so unbind can remove their listeners.
   */
  private View viewSettingBtnDone;

  private View viewSettingGoalAlertVoice;

  private View viewSettingGoalAlertVibration;

  private View viewSettingGoalAlertPopup;

  @UiThread
  public SettingsInfoAlertActivity_ViewBinding(SettingsInfoAlertActivity target) {
    // Uses the decor view as the search root, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsInfoAlertActivity_ViewBinding(final SettingsInfoAlertActivity target, View source
      ) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the given class. The quoted
    // field name is used in that error message.
    target.settingSwitchFavoriteMatches = Utils.findRequiredViewAsType(source, R.id.setting_switch_favorite_matches, "field 'settingSwitchFavoriteMatches'", SwitchView.class);
    target.settingSwitchFavoriteLeague = Utils.findRequiredViewAsType(source, R.id.setting_switch_favorite_league, "field 'settingSwitchFavoriteLeague'", SwitchView.class);
    target.settingSwitchClearCache = Utils.findRequiredViewAsType(source, R.id.setting_switch_clear_cache, "field 'settingSwitchClearCache'", SwitchView.class);
    target.settingSwitchGoalAlert = Utils.findRequiredViewAsType(source, R.id.setting_switch_goal_alert, "field 'settingSwitchGoalAlert'", SwitchView.class);
    target.settingGoalAlertVoiceBox = Utils.findRequiredViewAsType(source, R.id.setting_goal_alert_voice_box, "field 'settingGoalAlertVoiceBox'", ImageView.class);
    target.settingGoalAlertVibrationBox = Utils.findRequiredViewAsType(source, R.id.setting_goal_alert_vibration_box, "field 'settingGoalAlertVibrationBox'", ImageView.class);
    target.settingGoalAlertPopupBox = Utils.findRequiredViewAsType(source, R.id.setting_goal_alert_popup_box, "field 'settingGoalAlertPopupBox'", ImageView.class);
    target.settingSwitchGoalAlertFavorite = Utils.findRequiredViewAsType(source, R.id.setting_switch_goal_alert_favorite, "field 'settingSwitchGoalAlertFavorite'", SwitchView.class);
    target.settingGoalAlertOptionsLayout = Utils.findRequiredViewAsType(source, R.id.setting_goal_alert_options_layout, "field 'settingGoalAlertOptionsLayout'", LinearLayout.class);
    target.settingGoalAlertOnlyFavoriteLayout = Utils.findRequiredViewAsType(source, R.id.setting_goal_alert_only_favorite_layout, "field 'settingGoalAlertOnlyFavoriteLayout'", LinearLayout.class);
    // Clicks come from setting_btn_done and the setting_goal_alert_voice, vibration and popup ids,
    // not from the box image ids bound above.
    view = Utils.findRequiredView(source, R.id.setting_btn_done, "method 'onViewClicked'");
    viewSettingBtnDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the no-argument overload, which only finishes the activity.
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_goal_alert_voice, "method 'onViewClicked'");
    viewSettingGoalAlertVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the view so the handler can tell the three alert options apart by id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_goal_alert_vibration, "method 'onViewClicked'");
    viewSettingGoalAlertVibration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_goal_alert_popup, "method 'onViewClicked'");
    viewSettingGoalAlertPopup = view;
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
    SettingsInfoAlertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer holds these views after unbinding. The
    // listener removal that follows stops the buttons from keeping this binding's handlers.
    target.settingSwitchFavoriteMatches = null;
    target.settingSwitchFavoriteLeague = null;
    target.settingSwitchClearCache = null;
    target.settingSwitchGoalAlert = null;
    target.settingGoalAlertVoiceBox = null;
    target.settingGoalAlertVibrationBox = null;
    target.settingGoalAlertPopupBox = null;
    target.settingSwitchGoalAlertFavorite = null;
    target.settingGoalAlertOptionsLayout = null;
    target.settingGoalAlertOnlyFavoriteLayout = null;

    viewSettingBtnDone.setOnClickListener(null);
    viewSettingBtnDone = null;
    viewSettingGoalAlertVoice.setOnClickListener(null);
    viewSettingGoalAlertVoice = null;
    viewSettingGoalAlertVibration.setOnClickListener(null);
    viewSettingGoalAlertVibration = null;
    viewSettingGoalAlertPopup.setOnClickListener(null);
    viewSettingGoalAlertPopup = null;
  }
}
