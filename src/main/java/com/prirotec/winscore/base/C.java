package com.prirotec.winscore.base;

/**
 * Shared constants. The *_Refresh_*, Is_* and *_KEY values are SharedPreferences keys and equal
 * their own names. BASE_URL is not final: SettingActivity switches it between environments, and
 * BaseApplication puts back the copy stored under "BASE_URL_KEY".
 */
public class C {

    public static String BASE_URL = "http://service.example";

    public static final String GOOGLE_LOGIN_CLIENT_ID = "000000000000-placeholder.apps.googleusercontent.com";

    //TCP 比分服务器地址
    public static final String GAME_IP = "GAME_IP";
    public static final String GAME_PORT = "GAME_PORT";

    //自动刷新
    public static final String Is_Automatic_Refresh = "Is_Automatic_Refresh";
    public static final String Automatic_Refresh_Time = "Automatic_Refresh_Time";

    //进球提醒
    public static final String Is_Goal_Alert_Voice = "Is_Goal_Alert_Voice";
    public static final String Is_Goal_Alert_Vibration = "Is_Goal_Alert_Vibration";
    public static final String Is_Goal_Alert_Popup = "Is_Goal_Alert_Popup";

    //上次登录方式
    public static final String LAST_LOGIN_TYPE_KEY = "LAST_LOGIN_TYPE_KEY";
}
