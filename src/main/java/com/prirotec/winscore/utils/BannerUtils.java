/*
 * Fetches the banner list for a jump type and places each entry by its position: Google ads (type
 * 9) become AdView banners or interstitials, and other entries become image views, cached-video
 * views or a BannerDialog popup. showBanner does all of this inside the BannerModel callback.
 * initGoogleBanner and initBannerView each add a view to the given RelativeLayout and send an
 * AD_BANNER event. A video banner is shown only once it is cached: getBannerVideoUrl gives the
 * cache path, bannerVideoFileExists checks it, and saveBannerVideo downloads to it in the
 * background, resuming a partial file, so a later call can find it. The only shared state is
 * sSavingVideos, which allows one download per URL at a time.
 */
package com.prirotec.winscore.utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.prirotec.winscore.banner.AdAlertViewModel;
import com.prirotec.winscore.banner.FileUtils;
import com.prirotec.winscore.banner.ImageCacheUtil;
import com.prirotec.winscore.banner.VideoCacheManager;
import com.prirotec.winscore.banner.view.FullScreenView;
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.model.BannerModel;
import com.prirotec.winscore.ui.dialog.BannerDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BannerUtils {

    /**
     * Positions 1 and 3 go to relativeLayout and relativeLayoutSecondary, and position 4 is a
     * popup. A bean with any other position, or whose target layout is null, is skipped without a
     * log. The layouts are only added to and never cleared here, so calling this twice on the same
     * layouts stacks a second set of views.
     */
    public static void showBanner(final Activity activity, int jumpType , final RelativeLayout relativeLayout
                                    , final RelativeLayout relativeLayoutSecondary){
        Log.i("BannerUtils", "showBanner , type = " + jumpType);
        BannerModel.getBanner(jumpType, alertViewModel -> {
                Log.i("BannerUtils", "showBanner ,22 alertViewModel = " + alertViewModel);
                // If the callback runs after the activity is destroyed, this check drops the whole
                // list, so no view or dialog is attached to a dead activity.
                if (activity == null || activity.isDestroyed()){
                    return;
                }
                // Beans are handled in list order, each on its own, so two beans for position 1
                // both end up in relativeLayout.
                for (final AdAlertViewModel.DataBean bean : alertViewModel.getData()){
                    if (bean.getType() == 9){//AD google
                        if (bean.getPosition() == 1 && relativeLayout != null){

                            initGoogleBanner(activity , bean , relativeLayout);

                        } else if (bean.getPosition() == 3 && relativeLayoutSecondary != null){
                            initGoogleBanner(activity , bean , relativeLayoutSecondary);
                        } else if (bean.getPosition() == 4) {
                            //初始化广告 AD
                            final InterstitialAd interstitialAd = new InterstitialAd(activity);
                            interstitialAd.setAdUnitId(bean.getGoogleAdIdentifier());
                            AdRequest adRequest = new AdRequest.Builder().build();
                            //加载广告
                            interstitialAd.loadAd(adRequest);
                            //监听广告
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    // Code to be executed when an ad finishes loading.
                                    Log.e("mytest", "111onAdLoaded");
                                    // The interstitial is shown straight from onAdLoaded, so it
                                    // appears as soon as loading finishes, with no user action.
                                    if (interstitialAd.isLoaded()) {
                                        interstitialAd.show();
                                    }
                                    // The success event is sent on every load, whatever isLoaded
                                    // returned.
                                    Map<String,Object> values = new HashMap<>();
                                    values.put("type","google_popup");
                                    values.put("status","success");
                                    values.put("title" , bean.getTitle());
                                    AppsFlyerEventUtil.eventAppsFlyer(activity , AppsFlyerEventUtil.AD_BANNER , values);
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    // Code to be executed when an ad request fails.
                                    Log.e("mytest", "111onAdFailedToLoad code = "+errorCode);
                                    Map<String,Object> values = new HashMap<>();
                                    values.put("type","google_popup");
                                    values.put("status","failure");
                                    values.put("error_code",errorCode);
                                    values.put("title" , bean.getTitle());
                                    AppsFlyerEventUtil.eventAppsFlyer(activity , AppsFlyerEventUtil.AD_BANNER , values);
                                }

                                @Override
                                public void onAdOpened() {
                                    // Code to be executed when the ad is displayed.
                                    Log.e("mytest", "111onAdOpened");
                                }

                                @Override
                                public void onAdLeftApplication() {
                                    // Code to be executed when the user has left the app.
                                    Log.e("mytest", "111onAdLeftApplication");
                                }

                                @Override
                                public void onAdClosed() {
                                    // Code to be executed when when the interstitial ad is closed.
                                    Log.e("mytest", "111onAdClosed");
                                }
                            });
                        }
                    } else {
                        if (bean.getPosition() == 1 && relativeLayout != null){
                            initBannerView(activity , bean , relativeLayout);
                        } else if (bean.getPosition() == 3 && relativeLayoutSecondary != null) {
                            initBannerView(activity , bean , relativeLayoutSecondary);
                        }else if (bean.getPosition() == 4){
                            // A non-Google popup opens a BannerDialog at once and is counted as
                            // shown immediately, so its event has no status field, unlike
                            // google_popup.
                            new BannerDialog(activity , bean).show();
                            Map<String,Object> values = new HashMap<>();
                            values.put("type","normal_popup");
                            values.put("title" , bean.getTitle());
                            AppsFlyerEventUtil.eventAppsFlyer(activity , AppsFlyerEventUtil.AD_BANNER , values);
                        }
                    }
                }
        });
    }


    private static void initGoogleBanner(final Activity activity, final AdAlertViewModel.DataBean bean , final RelativeLayout relativeLayout) {
        // The scaled size from pxScreenToWidth and pxScreenToHeight is replaced by WRAP_CONTENT on
        // the next lines. Only the centring rule is kept, and the AdView takes the fixed
        // AdSize.BANNER size whatever width and height the bean gives.
        RelativeLayout.LayoutParams adViewLP = new RelativeLayout.LayoutParams(BaseApplication.pxScreenToWidth(bean.getWidth()),BaseApplication.pxScreenToHeight(bean.getHeight()));
        adViewLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewLP.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        adViewLP.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bean.getGoogleAdIdentifier());
        relativeLayout.addView(adView, adViewLP);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The listener only logs, so a failed load leaves the empty AdView in the layout.
        adView.setAdListener(new AdListener(){

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.i("BannerUtils", "onAdFailedToLoad , code = " + errorCode );
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("BannerUtils", "onAdLoaded , code = " );
            }
        });
        // google_banner is reported when the view is added, before the ad has loaded or failed.
        Map<String,Object> values = new HashMap<>();
        values.put("type","google_banner");
        values.put("title" , bean.getTitle());
        AppsFlyerEventUtil.eventAppsFlyer(activity , AppsFlyerEventUtil.AD_BANNER , values);

    }

    private static void initBannerView(final Activity activity , final AdAlertViewModel.DataBean bean , RelativeLayout relativeLayout) {
        // The width and height come from the bean, scaled to the screen by BaseApplication, and
        // the view is centred in the layout.
        RelativeLayout.LayoutParams videoViewLP = new RelativeLayout.LayoutParams(BaseApplication.pxScreenToWidth(bean.getWidth()),BaseApplication.pxScreenToHeight(bean.getHeight()));
        videoViewLP.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The check is case sensitive. A URL ending in ".MP4", or with a query string after
        // ".mp4", is treated as an image and loaded by Glide.
        if (bean.getPic().endsWith(".mp4")){
            String videoPath = getBannerVideoUrl(activity , bean.getPic());
            // A video is played only from the local cache. On the first call for a URL nothing is
            // added and the download starts, so the banner appears on a later showBanner once
            // saveBannerVideo has renamed the finished file.
            if (bannerVideoFileExists(videoPath)){
                FullScreenView fullScreenView = new FullScreenView(activity);
                fullScreenView.setVideoPath(videoPath);
                fullScreenView.start();
                fullScreenView.requestFocus();
                //当缓冲完成的时候会调用这个方法
                fullScreenView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        //开始播放视频
                        mp.start();
                        //设置多次循环播放视频
                        mp.setLooping(true);
                    }
                });
                fullScreenView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityJumpUtils.jump(activity ,  bean.getClickType() , bean.getClickValueInt() , bean.getClickValueString() ,  false);
                    }
                });
                relativeLayout.addView(fullScreenView , videoViewLP);
            } else {
                saveBannerVideo(activity , bean.getPic());
            }
        } else {
            ImageView imageView = new ImageView(activity);
            // Glide loads the picture asynchronously. The ImageView is added right away and stays
            // empty until the image arrives.
            Glide.with(activity).load(bean.getPic()).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityJumpUtils.jump(activity ,  bean.getClickType() , bean.getClickValueInt() , bean.getClickValueString()  , false);
                }
            });
            relativeLayout.addView(imageView , videoViewLP);
        }

        // The normal_banner event is sent on every call, including when only a video download was
        // started and no view was added.
        Map<String,Object> values = new HashMap<>();
        values.put("type","normal_banner");
        values.put("title" , bean.getTitle());
        AppsFlyerEventUtil.eventAppsFlyer(activity , AppsFlyerEventUtil.AD_BANNER , values);
    }


    /**
     * 获取banner 视频的本地缓存路径
     */
    public static String getBannerVideoUrl(Context context , String url){
        // The cache file name is the MD5Encoder result for the URL with its first ten characters
        // removed, plus ".mp4", so encode must return at least ten characters or substring throws.
        // saveBannerVideo writes to this path and initBannerView checks it, so both must get the
        // path from this method for the cache to be found.
        String fileName = ImageCacheUtil.MD5Encoder.encode(url);
        fileName = fileName.substring(10);
        return VideoCacheManager.getDiskCacheDir(context) + "/" + fileName + ".mp4";
    }

    public static boolean bannerVideoFileExists(String path){
        // Only existence is checked, not size. In this class a file reaches this path only through
        // the rename in saveBannerVideo.
        File file = new File(path);
        return file.exists();
    }


    /** The URLs of the videos being saved now. */
    private static final Set<String> sSavingVideos = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Downloads the video on the io scheduler into a ".part" file beside the path from
     * getBannerVideoUrl and gives it that path once it is whole. A call for a video still being
     * saved does nothing. Errors are printed and never reach the subscriber, and nothing is ever
     * emitted.
     */
    public static void saveBannerVideo(final Context context,final String url) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // add returns false when the URL is already in the set, so a second call ends here
                // without touching the set. The call that added the URL removes it in the finally
                // below.
                if (!sSavingVideos.add(url)) {
                    return;
                }
                HttpURLConnection connection = null;
                InputStream input = null;
                FileOutputStream outStream = null;
                try{
                    // openConnection sends nothing yet. The headers below must be set before
                    // getInputStream, which performs the request.
                    connection = (HttpURLConnection) new URL(url).openConnection();

                    final String videoPath = getBannerVideoUrl(context , url);
                    File f = new File(videoPath + ".part");
                    if (!f.exists()) {
                        File parentFile = f.getParentFile();
                        parentFile.mkdirs();
                        f.createNewFile();
                    }
                    // The resume offset is the size of what is already on disk. For example, with
                    // 1048576 bytes in the part file, the request asks for bytes=1048576- and the
                    // reply is appended.
                    long sourceFileLength = f.length();

                    // Append mode keeps the bytes already downloaded so that the resumed data
                    // follows them.
                    outStream = new FileOutputStream(f, true);
                    connection.setRequestProperty("User-Agent", "NetFox");
                    //断点续传
                    connection.setRequestProperty("RANGE", "bytes=" + sourceFileLength + "-");
                    input = connection.getInputStream();
                    // A server that ignores the range sends the whole video, which replaces the part.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        outStream.getChannel().truncate(0);
                    }

                    // A reply without a Content-Length (-1, e.g. chunked) is read to its end; an
                    // empty one writes nothing.
                    if(connection.getContentLength() != 0){
                        // The video is copied in 4096-byte chunks straight to disk, so memory use
                        // does not grow with the video's size.
                        byte[] buffer = new byte[4096];
                        int len = 0;
                        while ((len = input.read(buffer)) != -1){
                            try {
                                outStream.write(buffer, 0, len);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (f.exists()) {
                                    FileUtils.deleteFile(f.getPath());
                                }
                            }
                        }
                        // Only a whole video takes the path that the cache check looks for.
                        f.renameTo(new File(videoPath));
                    }
                }catch (Exception e){
                    // A failure caught here leaves the .part file in place, so the next call
                    // resumes from its length instead of starting over.
                    e.printStackTrace();
                }finally {
                    // The URL is released before the streams are closed, so a later call for the
                    // same video can start a new download even if closing fails.
                    sSavingVideos.remove(url);
                    if(outStream != null){
                        try {
                            outStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if(input != null){
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                });
    }
}
