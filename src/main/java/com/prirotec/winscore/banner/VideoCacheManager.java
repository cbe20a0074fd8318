package com.prirotec.winscore.banner;

import android.content.Context;

import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.utils.BannerUtils;

import java.io.File;

/**
 * Where advert videos are cached. DkcAdvertManager.playVideoCache and BannerUtils.saveBannerVideo
 * write each video to getDiskCacheDir + "/" + the encoded URL minus its first 10 characters +
 * ".mp4".
 */
public class VideoCacheManager {

    /**
     * The app's external cache directory, or the internal one when no external storage is mounted.
     */
    public static String getDiskCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * The cache path of the video at url, or null once the advert has ended. endTime is in
     * seconds; 0 or less means no end.
     */
    public static String getUrlCacheName(String url, long endTime) {
        if (endTime > 0 && endTime < BaseApplication.getCurrentTime() / 1000) {
            return null;
        }
        return BannerUtils.getBannerVideoUrl(BaseApplication.getContext(), url);
    }
}
