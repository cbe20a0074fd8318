/*
 * Turns package install, replace and removal broadcasts into an AppUpdateBean carrying the package
 * name and a state, posted on the default EventBus.
 */
package com.prirotec.winscore.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts without an action are ignored and post nothing.
        if (intent == null || intent.getAction() == null)
            return;
        // The bare package name of the "package:" data URI, as RecommentAppsActivity compares it.
        String packageName = intent.getData().getSchemeSpecificPart();
        // This extra is only logged, in the removal branch.
        String packageName2 = intent.getStringExtra("package");
        AppUpdateBean updateBean = new AppUpdateBean();
        updateBean.packName = packageName;
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) { // 应用安装
            Log.e("mytest", "应用安装了  packagName = " + packageName);
            updateBean.state = AppUpdateBean.APP_UPDATE_TYPE_INSTALL;
        }
        // A replaced package counts as an install for subscribers.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
            Log.e("mytest", "覆盖安装  packagName = " + packageName);
            updateBean.state = AppUpdateBean.APP_UPDATE_TYPE_INSTALL;
        }
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            Log.e("mytest", "移除  packagName = " + packageName + " , package = " + packageName2);
            updateBean.state = AppUpdateBean.APP_UPDATE_TYPE_REMOVED;
        }
        // The bean is posted for every action, and keeps state 0 when none of the three actions
        // matched.
        EventBus.getDefault().post(updateBean);
    }

    /**
     * This is an inner class, so each instance is bound to the receiver that created it.
     */
    public class AppUpdateBean {
        public static final int APP_UPDATE_TYPE_INSTALL = 1;

        public static final int APP_UPDATE_TYPE_REMOVED = 2;

        public int state = 0;
        public String packName;
    }
}
