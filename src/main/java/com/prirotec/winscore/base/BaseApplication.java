package com.prirotec.winscore.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.prirotec.winscore.bean.ServiceTimeBean;
import com.prirotec.winscore.bean.UserInfoBean;
import com.prirotec.winscore.model.BaseRetrofit;
import com.prirotec.winscore.utils.SpUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the app-wide state as static members: context, preferences, Gson, the logged-in user, the
 * server time offset and MainActivity's flags.
 */
public class BaseApplication extends Application {

    private static final String USER_INFO_KEY = "USER_INFO_KEY";

    /**
     * Size in px of the design the server's advert sizes refer to.
     */
    private static final int DESIGN_WIDTH = 750;
    private static final int DESIGN_HEIGHT = 1334;

    /**
     * When true, MainActivity hides the predictors tab and the join-VIP entry.
     */
    public static boolean HideRecharge = false;

    private static Context sContext;
    private static SpUtil sSpUtil;
    private static Gson sGson;
    private static String sVersion;
    private static UserInfoBean sUserInfo;
    private static Address sLocation;
    private static boolean sMainVisible;
    private static boolean sMainExist;
    private static boolean sTcpStartConnect;
    /**
     * Server time minus device time, in ms.
     */
    private static long sTimeOffset;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        sSpUtil = new SpUtil(this);
        sGson = new Gson();
        try {
            sVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The server chosen in SettingActivity, put back before any request is built.
        String baseUrl = sSpUtil.getString("BASE_URL_KEY", null);
        if (baseUrl != null) {
            C.BASE_URL = baseUrl;
        }
        sUserInfo = sGson.fromJson(sSpUtil.getString(USER_INFO_KEY, null), UserInfoBean.class);
        getServiceTime();
    }

    /**
     * Asks the server time once; until it answers (or if it fails) the offset stays 0.
     */
    private static void getServiceTime() {
        BaseRetrofit.getRetrofit().getServiceTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ServiceTimeBean>() {

                    @Override
                    public void onNext(ServiceTimeBean serviceTimeBean) {
                        if (serviceTimeBean.getData() != null) {
                            sTimeOffset = serviceTimeBean.getData() * 1000 - System.currentTimeMillis();
                        }
                    }

                    @Override
                    public void onHttpException(int code, String message) {
                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                });
    }

    public static Context getContext() {
        return sContext;
    }

    public static SpUtil getSpUtil() {
        return sSpUtil;
    }

    public static Gson getGson() {
        return sGson;
    }

    /**
     * The app's version name.
     */
    public static String getVersition() {
        return sVersion;
    }

    /**
     * Current time in ms, corrected by the server time offset.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis() + sTimeOffset;
    }

    /**
     * The logged-in user, or null when logged out. Kept in the preferences as JSON, so it
     * survives a restart.
     */
    public static UserInfoBean getUserInfo() {
        return sUserInfo;
    }

    /**
     * Stores the user; null clears it (logout).
     */
    public static void setUserInfo(UserInfoBean userInfo) {
        sUserInfo = userInfo;
        if (userInfo == null) {
            sSpUtil.remove(USER_INFO_KEY);
        } else {
            sSpUtil.putString(USER_INFO_KEY, sGson.toJson(userInfo));
        }
    }

    /**
     * Converts a width in px of the 750 px wide design into device px.
     */
    public static int pxScreenToWidth(int px) {
        DisplayMetrics metrics = sContext.getResources().getDisplayMetrics();
        return px * metrics.widthPixels / DESIGN_WIDTH;
    }

    /**
     * Converts a height in px of the 1334 px high design into device px.
     */
    public static int pxScreenToHeight(int px) {
        DisplayMetrics metrics = sContext.getResources().getDisplayMetrics();
        return px * metrics.heightPixels / DESIGN_HEIGHT;
    }

    public static boolean getMainVisible() {
        return sMainVisible;
    }

    public static void setMainVisible(boolean mainVisible) {
        sMainVisible = mainVisible;
    }

    public static void setMainExist(boolean mainExist) {
        sMainExist = mainExist;
    }

    public static Address getLocation() {
        return sLocation;
    }

    public static void setLocation(Address location) {
        sLocation = location;
    }

    /**
     * True once the TCP score connection has been started (set by VersionCheckBean).
     */
    public static boolean isTcpStartConnect() {
        return sTcpStartConnect;
    }

    public static void setTcpStartConnect(boolean tcpStartConnect) {
        sTcpStartConnect = tcpStartConnect;
    }
}
