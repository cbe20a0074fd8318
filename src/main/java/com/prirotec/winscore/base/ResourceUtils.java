package com.prirotec.winscore.base;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * Hot-changeable resources. A resource pack (an APK holding only resources) downloaded to
 * getResourcePath() + "WinScoreResources.apk" overrides the app's own resources by type and name:
 * the hc* getters look a resource id up in the loaded pack first and fall back to the app's
 * resources when the pack has no entry of that name. The pack is loaded when the singleton is
 * created and again by loadResource() after a download.
 */
public class ResourceUtils {

    private static final String RESOURCE_APK_NAME = "WinScoreResources.apk";

    private static ResourceUtils sResourceUtils;

    private final Context mContext;
    private Resources mPackResources;
    private String mPackPackageName;
    private String mPackVersion;

    public static ResourceUtils getInstance() {
        if (sResourceUtils == null) {
            synchronized (ResourceUtils.class) {
                if (sResourceUtils == null) {
                    sResourceUtils = new ResourceUtils(BaseApplication.getContext());
                }
            }
        }
        return sResourceUtils;
    }

    private ResourceUtils(Context context) {
        mContext = context.getApplicationContext();
        loadResource();
    }

    /**
     * Directory (ending with a separator) for the downloaded app update APK, inside the cache
     * directory that the FileProvider shares with the installer.
     */
    public String getApkPath() {
        return mContext.getCacheDir().getAbsolutePath() + File.separator + "Update" + File.separator;
    }

    /**
     * Directory (ending with a separator) for the downloaded resource pack.
     */
    public String getResourcePath() {
        return mContext.getFilesDir().getAbsolutePath() + File.separator + "Resources" + File.separator;
    }

    /**
     * (Re)loads the resource pack. Without a readable pack the app's own resources are used.
     */
    public void loadResource() {
        mPackResources = null;
        mPackPackageName = null;
        mPackVersion = null;
        File file = new File(getResourcePath() + RESOURCE_APK_NAME);
        if (!file.isFile()) {
            return;
        }
        PackageInfo packageInfo = mContext.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        if (packageInfo == null) {
            return;
        }
        try {
            AssetManager assetManager = AssetManager.class.newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assetManager, file.getAbsolutePath());
            Resources appResources = mContext.getResources();
            mPackResources = new Resources(assetManager, appResources.getDisplayMetrics(), appResources.getConfiguration());
            mPackPackageName = packageInfo.packageName;
            mPackVersion = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Version of the loaded resource pack, or the app's version while no pack is loaded.
     */
    public String getResourceVersion() {
        return mPackVersion != null ? mPackVersion : BaseApplication.getVersition();
    }

    /**
     * Id in the pack of the resource with the same type and name as the app resource id, or 0.
     */
    private int getPackId(int id) {
        if (mPackResources == null) {
            return 0;
        }
        Resources appResources = mContext.getResources();
        return mPackResources.getIdentifier(appResources.getResourceEntryName(id),
                appResources.getResourceTypeName(id), mPackPackageName);
    }

    public static String hcString(int id) {
        ResourceUtils utils = getInstance();
        int packId = utils.getPackId(id);
        if (packId != 0) {
            return utils.mPackResources.getString(packId);
        }
        return utils.mContext.getResources().getString(id);
    }

    public static Drawable hcDrawable(int id) {
        ResourceUtils utils = getInstance();
        int packId = utils.getPackId(id);
        if (packId != 0) {
            return utils.mPackResources.getDrawable(packId, null);
        }
        return utils.mContext.getResources().getDrawable(id, null);
    }

    public static Drawable hcMipmap(int id) {
        return hcDrawable(id);
    }

    /**
     * "android.resource://<package>/<type>/<name>" URI of the app's own resource id, readable by
     * other apps through their ContentResolver. A pack resource has no such URI, so this one
     * always names the app's resource.
     */
    public static String hcUrl(int id) {
        Resources appResources = getInstance().mContext.getResources();
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + appResources.getResourcePackageName(id)
                + "/" + appResources.getResourceTypeName(id) + "/" + appResources.getResourceEntryName(id);
    }
}
