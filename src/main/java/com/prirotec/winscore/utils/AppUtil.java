package com.prirotec.winscore.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppUtil {

    /**
     * Package name of the APK file at apkPath, or null when the file cannot be read as an APK.
     */
    public static String getApkPackageName(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.packageName;
    }
}
