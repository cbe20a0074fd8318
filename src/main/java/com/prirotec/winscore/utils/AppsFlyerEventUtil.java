/*
 * Sends named analytics events to AppsFlyer, each tagged with this installation's id, and starts
 * the AppsFlyer SDK with a key read from resources. Every call catches its own exceptions and only
 * prints them, so a tracking failure never reaches the caller. initAppsFlyerSDK should run before
 * events are sent.
 */
package com.prirotec.winscore.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.prirotec.winscore.R;
import com.prirotec.winscore.base.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerEventUtil {

    // 檢測到第一次啟動APP
    public static final String EVENT_FIRST_START_APP = "first_start_app";

    // 檢測APP開啟
    public static final String EVENT_OPEN_APP = "open_app";

    // 足球選項
    public static final String FAVORITES_TAB_MATCHES = "favorites_tab_matches";
    // 聯賽選項
    public static final String FAVORITES_TAB_LEAGUES = "favorites_tab_leagues";
    /**
     * These constants are event names for trackEvent, and the string is the name AppsFlyer
     * records.
     */
    public static final String SETTING_DEFAULT_SPORT = "setting_default_sport";
    // 聯賽提醒
    public static final String SETTING_FAVORITE_LEAGUE_ALERT = "setting_favorite_league_alert";
    // 比賽提醒
    public static final String SETTING_FAVORITE_MATCH_ALERT = "setting_favorite_match_alert";
    // 我的最愛聯賽提醒
    public static final String SETTING_ONLY_PUSH_MY_FAVOR = "setting_only_push_my_favor";
    // 進球提醒
    public static final String SETTING_GOAL_ALERT = "setting_goal_alert";
    // 比賽消息
    public static final String SETTING_INFO_ALERT = "setting_info_alert";
    // 自動刷新設置
    public static final String SETTING_AUTOMATIC_REFRESH = "setting_automatic_refresh";
    // 自動刷新設置完成
    public static final String SETTING_AUTOMATIC_REFRESH_DONE = "setting_automatic_refresh_done";
    // 語音
    public static final String SETTING_VOICE = "setting_voice";
    // 震動
    public static final String SETTING_VIBRATION = "setting_vibration";
    // 清理緩存咨詢
    public static final String SETTING_CLEAN_CACHE_ALERT = "setting_clean_cache_alert";
    // 清理緩存
    public static final String SETTING_CLEAR_CACHE = "setting_clear_cache";
    // 彈窗
    public static final String SETTING_POPUP_LAYER = "setting_popup_layer";
    // FAQ
    public static final String SETTING_FAQ = "setting_faq";
    // 聯系我們
    public static final String SETTING_CONTACT_US = "setting_contact_us";
    // Cookies 政策
    public static final String SETTING_PRAVICY_AND_COOKIES = "setting_pravicy_and_cookies";
    // 介紹該應用程序給朋友
    public static final String SETTING_TELL_A_FRIEND = "setting_tell_a_friend";
    // 點擊菜單列表
    public static final String LEFT_MENU = "left_menu";

    /**
     * Further event names, some written in upper case. The value is sent exactly as written.
     */
    public static final String CLICK_TAB = "click_tab";
    public static final String COUNTRY_SEARCH = "country_search";
    public static final String CLICK_FAVORITES = "click_favorites";
    public static final String CLICK_REFRESH = "click_refresh";
    public static final String AD_START_UP = "AD_START_UP";
    public static final String AD_START_UP_CLICK = "AD_START_UP_CLICK";
    public static final String AD_BANNER = "AD_BANNER";
    public static final String RECOMMENDED_APPS_ = "RECOMMENDED_APPS";
    public static final String LOGIN = "login";
    public static final String LOGIN_TYPE = "login_type";

    public static void eventAppsFlyer(Context context, String eventName) {
        //在這裡新增appsflyer事件
        try {
            Map<String, Object> eventValue = new HashMap<>();
            // Every event carries a "uuid" entry with this installation's id, so events from one
            // device can be matched up.
            eventValue.put("uuid", Installation.id(context));
            AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(),
                    eventName, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The uuid entry is put straight into the caller's map, which the call therefore changes. A
     * null map fails here and is only printed.
     */
    public static void eventAppsFlyer(Context context, String eventName, Map<String, Object> eventValue) {
        try {
            eventValue.put("uuid", Installation.id(context));
            AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(),
                    eventName, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initAppsFlyerSDK(Activity activity) {
        try {
            // Each callback only logs what it receives. Attribution data is not stored or used
            // elsewhere in this code.
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onInstallConversionDataLoaded(Map<String, String> data) {
                    Log.e("AppsFlyer", "onInstallConversionDataLoaded , data = " + data);
                }

                @Override
                public void onInstallConversionFailure(String s) {
                    Log.e("AppsFlyer", "onInstallConversionFailure, err = " + s);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> map) {
                    Log.e("AppsFlyer", "onAppOpenAttribution , data = " + map);

                }

                @Override
                public void onAttributionFailure(String s) {
                    Log.e("AppsFlyer", "onInstallConversionFailure, err = " + s);
                }
            };
            // Initialisation takes the key string and the listener. startTracking is given the
            // Application, and it must follow init.
            AppsFlyerLib.getInstance().init(ResourceUtils.hcString(R.string.appsflyer_key),
                    conversionListener, activity.getApplicationContext());
            AppsFlyerLib.getInstance().startTracking(activity.getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
