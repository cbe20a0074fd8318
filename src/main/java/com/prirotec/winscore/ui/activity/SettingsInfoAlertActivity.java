/*
 * Shows the hint and goal-alert settings and keeps each control in step with a boolean in shared
 * preferences. onCreate reads every key with its default, sets the switches and check-box images
 * from those values, then attaches listeners. A switch change writes its key at once and sends an
 * AppsFlyer event with the new state under "switch". Turning goal alerts off hides the options row
 * and the only-favorite row. The voice, vibration and popup boxes are toggled in
 * onViewClicked(View), which flips the stored value and swaps the image. Done just closes the
 * screen.
 */
package com.prirotec.winscore.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotec.winscore.R;
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.C;
import com.prirotec.winscore.utils.AppsFlyerEventUtil;
import com.prirotec.winscore.views.SwitchView;

import java.util.HashMap;
import java.util.Map;

public class SettingsInfoAlertActivity extends BaseActivity {

    @BindView(R.id.setting_switch_favorite_matches)
    SwitchView settingSwitchFavoriteMatches;
    @BindView(R.id.setting_switch_favorite_league)
    SwitchView settingSwitchFavoriteLeague;
    @BindView(R.id.setting_switch_clear_cache)
    SwitchView settingSwitchClearCache;
    @BindView(R.id.setting_switch_goal_alert)
    SwitchView settingSwitchGoalAlert;
    @BindView(R.id.setting_goal_alert_voice_box)
    ImageView settingGoalAlertVoiceBox;
    @BindView(R.id.setting_goal_alert_vibration_box)
    ImageView settingGoalAlertVibrationBox;
    @BindView(R.id.setting_goal_alert_popup_box)
    ImageView settingGoalAlertPopupBox;
    @BindView(R.id.setting_switch_goal_alert_favorite)
    SwitchView settingSwitchGoalAlertFavorite;
    @BindView(R.id.setting_goal_alert_options_layout)
    LinearLayout settingGoalAlertOptionsLayout;
    @BindView(R.id.setting_goal_alert_only_favorite_layout)
    LinearLayout settingGoalAlertOnlyFavoriteLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(getResources().getColor(R.color.background_181e3f));
        setContentView(R.layout.activity_setting_info_alert);
        ButterKnife.bind(this);
        // Defaults to true, so on first launch the alert option rows are shown. The goal-alert
        // listener below writes the same key.
        boolean isPushAlert = BaseApplication.getSpUtil().getBoolean("Is_Goal_Alert",true);
        settingGoalAlertOptionsLayout.setVisibility(isPushAlert?View.VISIBLE:View.GONE);
        settingGoalAlertOnlyFavoriteLayout.setVisibility(isPushAlert?View.VISIBLE:View.GONE);
        settingSwitchClearCache.setSwitch(BaseApplication.getSpUtil().getBoolean("Is_Hid_Clear_Cache_Hint", true));
        settingSwitchFavoriteMatches.setSwitch(BaseApplication.getSpUtil().getBoolean("Is_Hide_Favorite_Match_Hint", true));
        settingSwitchFavoriteLeague.setSwitch(BaseApplication.getSpUtil().getBoolean("Is_Hide_Favorite_Leagu_Hint", true));
        settingSwitchGoalAlert.setSwitch(isPushAlert);
        settingSwitchGoalAlertFavorite.setSwitch(BaseApplication.getSpUtil().getBoolean("Is_Goal_Alert_Only_Favorice",false));
        // Unlike the other switches, this one also shows or hides the two option rows, so it gets
        // its own listener instead of going through setSwitch.
        settingSwitchGoalAlert.setOnSwitchListener(new SwitchView.OnSwitchListener() {
            @Override
            public void switchListener(boolean toggle) {
                BaseApplication.getSpUtil().putBoolean("Is_Goal_Alert", toggle);
                settingGoalAlertOptionsLayout.setVisibility(toggle?View.VISIBLE:View.GONE);
                settingGoalAlertOnlyFavoriteLayout.setVisibility(toggle?View.VISIBLE:View.GONE);
                event(AppsFlyerEventUtil.SETTING_GOAL_ALERT, toggle);
            }
        });
        // These listeners are attached only after the initial setSwitch calls above.
        setSwitch(settingSwitchClearCache,"Is_Hid_Clear_Cache_Hint");
        setSwitch(settingSwitchFavoriteMatches,"Is_Hide_Favorite_Match_Hint");
        setSwitch(settingSwitchFavoriteLeague,"Is_Hide_Favorite_Leagu_Hint");
        setSwitch(settingSwitchGoalAlertFavorite,"Is_Goal_Alert_Only_Favorice");
        // Each box image is chosen from its key using the same default as onViewClicked. If the
        // two defaults differed, the first tap on an unset key would show one state and store the
        // other. The defaults are true for voice and popup and false for vibration.
        settingGoalAlertVoiceBox.setImageResource(BaseApplication.getSpUtil().getBoolean(C.Is_Goal_Alert_Voice,true)?R.mipmap.goal_notice_setting_box_selector:R.mipmap.goal_notice_setting_box_normal);
        settingGoalAlertVibrationBox.setImageResource(BaseApplication.getSpUtil().getBoolean(C.Is_Goal_Alert_Vibration,false)?R.mipmap.goal_notice_setting_box_selector:R.mipmap.goal_notice_setting_box_normal);
        settingGoalAlertPopupBox.setImageResource(BaseApplication.getSpUtil().getBoolean(C.Is_Goal_Alert_Popup,true)?R.mipmap.goal_notice_setting_box_selector:R.mipmap.goal_notice_setting_box_normal);
    }

    /**
     * Sends one AppsFlyer event carrying a single value, the new switch position under "switch".
     */
    private void event(String event,boolean switchStatus) {
        Map<String, Object> values = new HashMap<>();
        values.put("switch",switchStatus);
        AppsFlyerEventUtil.eventAppsFlyer(mContext,event,values);
    }

    /**
     * Makes the switch save each change under spKey, then picks the analytics event by key. A key
     * not listed below is still saved but sends no event. The key strings must match the ones read
     * in onCreate exactly, spelling included.
     */
    private void setSwitch(SwitchView settingSwitch, final String spKey) {
        settingSwitch.setOnSwitchListener(new SwitchView.OnSwitchListener() {
            @Override
            public void switchListener(boolean toggle) {
                BaseApplication.getSpUtil().putBoolean(spKey, toggle);
                // A switch on a String throws on null, so spKey must not be null.
                switch (spKey) {
                    case "Is_Hide_Favorite_Match_Hint":
                        event(AppsFlyerEventUtil.SETTING_FAVORITE_MATCH_ALERT,toggle);
                        break;
                    case "Is_Hide_Favorite_Leagu_Hint":
                        event(AppsFlyerEventUtil.SETTING_FAVORITE_LEAGUE_ALERT,toggle);
                        break;
                    case "Is_Hid_Clear_Cache_Hint":
                        event(AppsFlyerEventUtil.SETTING_CLEAN_CACHE_ALERT,toggle);
                        break;
                    case "Is_Goal_Alert_Only_Favorice":
                        event(AppsFlyerEventUtil.SETTING_ONLY_PUSH_MY_FAVOR,toggle);
                        break;
                }
            }
        });
    }

    @OnClick({R.id.setting_goal_alert_voice, R.id.setting_goal_alert_vibration, R.id.setting_goal_alert_popup})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.setting_goal_alert_voice:
                // Reads the current value with the same default as onCreate and stores its
                // negation. On the first tap with nothing saved, true becomes false and the box
                // shows the normal image.
                boolean isVoice = BaseApplication.getSpUtil().getBoolean(C.Is_Goal_Alert_Voice,true);
                if(isVoice){
                    settingGoalAlertVoiceBox.setImageResource(R.mipmap.goal_notice_setting_box_normal);
                }else{
                    settingGoalAlertVoiceBox.setImageResource(R.mipmap.goal_notice_setting_box_selector);
                }
                BaseApplication.getSpUtil().putBoolean(C.Is_Goal_Alert_Voice,!isVoice);
                // This event records only that the box was tapped, not the new state, unlike the
                // switch events.
                AppsFlyerEventUtil.eventAppsFlyer(mContext,AppsFlyerEventUtil.SETTING_VOICE);
                break;
            case R.id.setting_goal_alert_vibration:
                // The default here is false, so the first tap turns vibration on: the selector
                // image is shown and true is saved.
                boolean isVibration = BaseApplication.getSpUtil().getBoolean(C.Is_Goal_Alert_Vibration,false);
                if(isVibration){
                    settingGoalAlertVibrationBox.setImageResource(R.mipmap.goal_notice_setting_box_normal);
                }else{
                    settingGoalAlertVibrationBox.setImageResource(R.mipmap.goal_notice_setting_box_selector);
                }
                BaseApplication.getSpUtil().putBoolean(C.Is_Goal_Alert_Vibration,!isVibration);
                AppsFlyerEventUtil.eventAppsFlyer(mContext,AppsFlyerEventUtil.SETTING_VIBRATION);
                break;
            case R.id.setting_goal_alert_popup:
                boolean isPopup = BaseApplication.getSpUtil().getBoolean(C.Is_Goal_Alert_Popup,true);
                if(isPopup){
                    settingGoalAlertPopupBox.setImageResource(R.mipmap.goal_notice_setting_box_normal);
                }else{
                    settingGoalAlertPopupBox.setImageResource(R.mipmap.goal_notice_setting_box_selector);
                }
                BaseApplication.getSpUtil().putBoolean(C.Is_Goal_Alert_Popup,!isPopup);
                AppsFlyerEventUtil.eventAppsFlyer(mContext,AppsFlyerEventUtil.SETTING_POPUP_LAYER);
                break;
        }
    }

    /**
     * A separate no-argument overload for Done. The binding calls this one, because the View
     * overload has no case for this id.
     */
    @OnClick(R.id.setting_btn_done)
    public void onViewClicked() {
        finish();
    }
}
