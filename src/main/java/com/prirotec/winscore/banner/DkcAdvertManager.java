/*
 * Rotates a persisted list of banner adverts and shows popup alert images. The shared instance
 * fetches banner position 7 ten seconds after it is built, tags each entry's media type from its
 * picture URL suffix, stores the list as JSON in SpUtil, and starts background downloads of each
 * .mp4 entry. On a later start, initLoadAdvertImage reads that stored list, moves one step past
 * the saved index and picks the entry to show; video entries are chosen only if their cached file
 * exists. Alerts come from position 2 through loadAlertImage and must then be shown with
 * showAlertModels(), which loads bitmaps with Glide and applies a time throttle. The flags
 * mLoadingAlert, mHadShowAlert, mContinueOnce and mColding are shared by these paths and decide
 * whether an alert may appear.
 */
package com.prirotec.winscore.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.prirotec.winscore.banner.AdAlertViewModel.DataBean;
import com.prirotec.winscore.banner.view.HcHomePageNotifyView;
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;
import com.prirotec.winscore.model.BannerModel;
import com.prirotec.winscore.utils.ActivityJumpUtils;
import com.prirotec.winscore.utils.BannerUtils;
import com.prirotec.winscore.utils.SpUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Used as a process-wide singleton through sharedGlobalAdvertManage; closeClick is an empty hook
 * for subclasses.
 */
public class DkcAdvertManager {
    private static final String TAG = "DkcAdvertManager";
    protected static DkcAdvertManager sInstance;
    /**
     * Glide options that only read from the cache and never go to the network.
     */
    protected RequestOptions mCacheOptions = new RequestOptions().dontTransform()
            .onlyRetrieveFromCache(true)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    /**
     * Glide options for alert bitmaps; the decoded resource is kept in the disk cache so later
     * loads can skip the download.
     */
    protected RequestOptions mOptions = new RequestOptions().dontTransform()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    /**
     * Static and replaced on every sharedGlobalAdvertManage call, so callbacks use the most
     * recently passed context.
     */
    private static Context mContext;
    private static SpUtil spUtil;
    private NativeAd mFacebookNativedAd;

    private static final int VIDEO_STATE_UPDATE = 0;

    /**
     * Codes for messages sent to mHandler when a background video download changes state.
     */
    private static final int CACHE_VIDEO_READY = 1;
    private static final int CACHE_VIDEO_UPDATE = 2;
    private static final int CACHE_VIDEO_END = 3;

    private static final int CACHE_BUFF = 1 * 500 * 1024;
    private static final int READY_BUFF = 1 * 200 * 1024;

    /**
     * Called once on each return path of initLoadAdvertImage, after the advert to show has been
     * chosen.
     */
    public interface InitDelegate {
        void onInitEnd();
    }

    /**
     * Synchronized so two threads cannot each build an instance. spUtil is built from the first
     * context only, while mContext is overwritten on each call.
     */
    public static synchronized DkcAdvertManager sharedGlobalAdvertManage(Context context) {
        mContext = context;
        if (sInstance == null) {
            sInstance = new DkcAdvertManager();
        }
        if (spUtil == null) {
            spUtil = new SpUtil(mContext);
        }
        return sInstance;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the first sharedGlobalAdvertManage
     * call must run on a thread that has one. The banner fetch then runs 10000 ms later on that
     * thread.
     */
    public DkcAdvertManager() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAdvertImage();
            }
        }, 10000);
    }

    public Bitmap getmAdvertImage() {
        return mAdvertImage;
    }

    public String getmPicUrl() {
        return mPicUrl;
    }

    /**
     * Either a local path picked by initLoadAdvertImage or mLocalUrl once mHandler handles a
     * download message.
     */
    public String getAdvertVideo() {
        return mVideoUri;
    }

    public long getEndtime() {
        return mEndTime;
    }

    public DataBean getmAdvertModel() {
        return mAdvertModel;
    }

    protected Bitmap mAdvertImage;
    protected List<DataBean> mAdvertImageUrls;
    /**
     * Position in mAdvertImageUrls of the current advert; it is saved as "AdImageIndex" so the
     * next start moves on to the next entry.
     */
    protected int mAdvertImageIndex;
    protected DataBean mAdvertModel;
    protected long mEndTime;
    /**
     * While true, processing() reports busy and no alert is shown.
     */
    public boolean mContinueOnce;
    public boolean mColding;
    protected List<DataBean> mAlertImageUrls;
    /**
     * True from loadAlertImage until the fetch fails or is empty, an alert is shown, or all alert
     * bitmap loads finish.
     */
    protected boolean mLoadingAlert;
    /**
     * Once true, showAlertModels(model, res) refuses every alert for the rest of the instance's
     * life.
     */
    protected boolean mHadShowAlert;
    /**
     * Weak, so the manager does not keep a closed view alive; processing() checks whether it is
     * still showing.
     */
    protected WeakReference<DkcAlertView> mAlertView;
    protected String mVideoUri;
    /**
     * Path built by the most recently started download thread; mHandler copies it into mVideoUri.
     */
    protected String mLocalUrl;
    protected boolean mIsReady = false;
    protected boolean mIsError = false;
    private String mPicUrl;

    /**
     * Runs on the thread that built the instance, so download threads change mVideoUri only
     * through messages sent here.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case VIDEO_STATE_UPDATE: {
                    // 每秒更新一次
                    mHandler.sendEmptyMessageDelayed(VIDEO_STATE_UPDATE, 1 * 1000);
                    break;
                }
                // Marks the cached video as usable and switches playback to the local copy.
                case CACHE_VIDEO_READY: {
                    mIsReady = true;
                    mVideoUri = mLocalUrl;
                    break;
                }
                // UPDATE and END only switch to the local path when mIsError was set.
                case CACHE_VIDEO_UPDATE: {
                    if (mIsError) {
                        mVideoUri = mLocalUrl;
                        mIsError = false;
                    }
                    break;
                }
                case CACHE_VIDEO_END: {
                    if (mIsError) {
                        mVideoUri = mLocalUrl;
                        mIsError = false;
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    @SuppressLint("StaticFieldLeak")
    public void initLoadAdvertImage(InitDelegate initDelegate) {
        // A count of 0 means no list has been stored yet, so the delegate is called at once.
        int size = spUtil.getInt("AdImageUrlSize", 0);
        if (size == 0) {
            if (initDelegate != null) {
                initDelegate.onInitEnd();
            }
            return;
        }

        Gson gson = new Gson();
        List<DataBean> models = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Missing or unparsable entries are skipped, so models can end up shorter than the
            // stored count.
            String json = spUtil.getString(String.format("AdImageUrl%d", i), null);
            if (json == null) {
                continue;
            }
            try {
                DataBean model = gson.fromJson(json, DataBean.class);
                models.add(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (models.isEmpty()) {
            if (initDelegate != null) {
                initDelegate.onInitEnd();
            }
            return;
        }

        mAdvertImageUrls = models;
        // The default -1 becomes 0; a saved 2 in a three-entry list becomes 3 and wraps back to 0.
        mAdvertImageIndex = spUtil.getInt("AdImageIndex", -1) + 1;
        if (mAdvertImageIndex < 0 || mAdvertImageIndex >= mAdvertImageUrls.size()) {
            mAdvertImageIndex = 0;
        }


        // 媒体类型: 1 图片, 2 视频, 3 GIF; 类型 10 为 Facebook 原生广告
        if (mAdvertImageUrls.get(mAdvertImageIndex).mMediaType == 1 || mAdvertImageUrls.get(mAdvertImageIndex).mMediaType == 3) {
            // Images and GIFs need no pre-download, so the entry is taken at once and its index
            // saved.
            mPicUrl = mAdvertImageUrls.get(mAdvertImageIndex).getPic();
            mAdvertModel = mAdvertImageUrls.get(mAdvertImageIndex);
            mEndTime = mAdvertModel.getEndTime();
            spUtil.putInt("AdImageIndex", mAdvertImageIndex);
        } else if (mAdvertImageUrls.get(mAdvertImageIndex).mMediaType == 2) {
            // Walks the list in a circle from the chosen entry until one has a cached file. With
            // four entries, a start at 1 and a file only for entry 3, it checks 1, 2, 3 and saves
            // 3. If no file is found, the walk ends back at the start; mAdvertModel and the saved
            // index stay unchanged, and mVideoUri keeps the last path it checked.
            int index = mAdvertImageIndex;
            do {
                mVideoUri = VideoCacheManager.getUrlCacheName(mAdvertImageUrls.get(mAdvertImageIndex).getPic(), mAdvertImageUrls.get(mAdvertImageIndex).getEndTime());
                boolean isExists = FileUtils.isFileExists(mVideoUri);
                if (mVideoUri != null && isExists) {
                    mAdvertModel = mAdvertImageUrls.get(mAdvertImageIndex);
                    mEndTime = mAdvertModel.getEndTime();
                    spUtil.putInt("AdImageIndex", mAdvertImageIndex);
                    break;
                }
                mAdvertImageIndex++;
                if (mAdvertImageIndex < 0 || mAdvertImageIndex >= mAdvertImageUrls.size()) {
                    mAdvertImageIndex = 0;
                }
            }
            while (index != mAdvertImageIndex);
        }
        else if (mAdvertImageUrls.get(mAdvertImageIndex).getType() == 10) {
            // Entries of type 10 carry no media; the native ad object loaded by
            // checkFacebookNativeAd provides the content.
            mAdvertModel = mAdvertImageUrls.get(mAdvertImageIndex);
            mEndTime = mAdvertModel.getEndTime();
            spUtil.putInt("AdImageIndex", mAdvertImageIndex);
        }
        // Download threads are not awaited; the delegate runs as soon as the selection is made.
        if (initDelegate != null) {
            initDelegate.onInitEnd();
        }
    }

    /**
     * The same list (same ids in the same order) keeps the persisted entries and the saved index.
     * Otherwise all persisted entries and the saved index are cleared first, so a stale tail from
     * a longer old list cannot survive.
     */
    protected void setAdvertModels(List<DataBean> models) {
        boolean isSame = true;
        // Same size and the same ids in the same order: nothing is rewritten, and only the video
        // downloads are restarted.
        if (mAdvertImageUrls != null && models.size() == mAdvertImageUrls.size()) {
            for (int i = 0; i < mAdvertImageUrls.size(); i++) {
                if (mAdvertImageUrls.get(i).getId() != models.get(i).getId()) {
                    isSame = false;
                }
            }
            if (isSame) {
                checkAdvertImageLoadState();
                return;
            }
        }
        // Uses the old stored count to remove every "AdImageUrl<i>" key before the new list is
        // written.
        int size = spUtil.getInt("AdImageUrlSize", 0);
        for (int i = 0; i < size; i++) {
            spUtil.remove(String.format("AdImageUrl%d", i));
        }
        spUtil.remove("AdImageUrlSize");
        spUtil.remove("AdImageIndex");

        if (!models.equals(mAdvertImageUrls)) {
            mAdvertImageUrls = models;
            // Entries are stored as "AdImageUrl0" to "AdImageUrl<n-1>" with the count in
            // "AdImageUrlSize", the layout initLoadAdvertImage reads back.
            for (int i = 0; i < mAdvertImageUrls.size(); i++) {
                String json = new Gson().toJson(mAdvertImageUrls.get(i));
                spUtil.putString(String.format("AdImageUrl%d", i), json);
            }
            spUtil.putInt("AdImageUrlSize", mAdvertImageUrls.size());
            spUtil.remove("AdImageIndex");
        }
        checkAdvertImageLoadState();
    }

    /**
     * Runs after every successful banner reply, so each .mp4 entry gets a new download thread each
     * time; the range request resumes from the bytes already on disk.
     */
    protected void checkAdvertImageLoadState() {
        for (DataBean model : mAdvertImageUrls) {
            // 只有视频需要预先缓存
            if (model.mMediaType == 2) {
                playVideoCache(model.getPic());
            }
        }
    }

    /**
     * Non-.mp4 URLs are ignored. The download runs on a new plain thread and reports back only
     * through mHandler.
     */
    private void playVideoCache(final String videoUrl) {

        if (!videoUrl.endsWith(".mp4")) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(videoUrl).openConnection();
                    FileOutputStream fos = null;
                    InputStream is = null;
                    try {
                        {
                            // The local name is derived from a hash of the URL, so the same URL
                            // always maps to the same cache path.
                            String fileName = ImageCacheUtil.MD5Encoder.encode(videoUrl).substring(10);
                            mLocalUrl = VideoCacheManager.getDiskCacheDir(mContext) + "/" + fileName + ".mp4";
                        }
                        // The bytes are written to the path BannerUtils derives from the URL;
                        // parent folders are created on first use.
                        File f = new File(BannerUtils.getBannerVideoUrl(mContext, videoUrl));
                        if (!f.exists()) {
                            f.getParentFile().mkdirs();
                            f.createNewFile();
                        }
                        // The existing length is the resume offset. With 300000 bytes already
                        // saved, the header becomes "bytes=300000-" and new data is appended.
                        long localByte = f.length(); //本地文件的长度
                        fos = new FileOutputStream(f, true);
                        conn.setRequestProperty("User-Agent", "NetFox");
                        //这里一定要注意这个RANGE的设置,这个地方就是用来设置分段请求的范围的
                        conn.setRequestProperty("RANGE", "bytes=" + localByte + "-");
                        is = conn.getInputStream(); //获得InputStream
                        // A full (200) reply to the range request starts the file again.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) fos.getChannel().truncate(0);
                        byte[] buffer = new byte[1024 * 4]; //缓冲区
                        int len = 0;
                        long byteTotal = conn.getContentLength(); //这里获取的是网络数据的总和
                        // With no known length the thread stops without posting CACHE_VIDEO_END,
                        // and the partial file stays for the next attempt.
                        if (byteTotal == -1) {
                            return;
                        }
                        try {
                            while (true) {
                                len = is.read(buffer);

                                if (len == -1) {
                                    break;
                                }
                                try {
                                    fos.write(buffer, 0, len); //将缓冲的数据写入本地
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (f.exists()) {
                                        FileUtils.deleteFile(f.getPath());
                                    }
                                }
                            }
                            // Posted only after the stream reaches its end, so mHandler learns of
                            // complete downloads only.
                            mHandler.sendEmptyMessage(CACHE_VIDEO_END);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        //关闭文件流和网络输入流
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * True while an alert flow is active: continue flag set, alert view still showing, or alert
     * fetch or load in progress. Alert callbacks call closeClick only when this is false.
     */
    public boolean processing() {
        if (mContinueOnce) {
            return true;
        }
        if (mAlertView != null && mAlertView.get() != null && mAlertView.get().isShowing()) {
            return true;
        }
        if (mLoadingAlert) {
            return true;
        }
        return false;
    }

    /**
     * Blocks all further alerts for this instance, through the mHadShowAlert check in
     * showAlertModels(model, res).
     */
    public void pushNotification() {
        mHadShowAlert = true;
    }

    /**
     * Requests banner position 7. A null reply, a code other than 200 or an empty list leaves the
     * current state untouched.
     */
    protected void loadAdvertImage() {
        BannerModel.getBanner(7, reply -> {
            if (reply != null && reply.getCode() == 200 && reply.getData().size() > 0) {
                for (AdAlertViewModel.DataBean model : reply.getData()) {
                    // Type 10 entries start a native ad load and get no media type; the rest are
                    // tagged .mp4 as 2, .gif as 3, and anything else as 1.
                    if (model.getType() == 10) {
                        checkFacebookNativeAd(model.getGoogleAdIdentifier());
                    } else {
                        if (model.getPic().endsWith(".mp4")) {
                            model.mMediaType = 2;
                        } else if (model.getPic().endsWith(".gif")) {
                            model.mMediaType = 3;
                        } else {
                            model.mMediaType = 1;
                        }
                    }
                }
                // The whole reply goes in, type 10 entries included, so they are stored and
                // rotated like the others.
                setAdvertModels(reply.getData());
            }
        });
    }

    private boolean mIsShowAllAlert = false;

    /**
     * Fetches position 2 and stores the alerts without showing them; showAlertModels() has to be
     * called afterwards.
     */
    public void loadAlertImage() {
        mLoadingAlert = true;
        BannerModel.getBanner(2, new BaseNormalCallBack() {
            @Override
            public void onHttpException(int code, String msg) {
                mLoadingAlert = false;
            }

            @Override
            public void onGetDataSucceed(BaseBean model) {

                AdAlertViewModel reply = (AdAlertViewModel) model;
                if (reply != null && reply.getCode() == 200 && reply.getData().size() > 0) {
                    for (AdAlertViewModel.DataBean alert : reply.getData()) {
                        // Alerts know only two kinds here, so a GIF alert is tagged 1 like an
                        // image.
                        if (!alert.getPic().endsWith(".mp4")) {
                            alert.mMediaType = 1;
                        } else {
                            alert.mMediaType = 2;
                        }
                    }
                    mAlertImageUrls = reply.getData();

                } else {
                    mLoadingAlert = false;
                }
            }

            @Override
            public void onGetDataFailure(String msg) {
                mLoadingAlert = false;
            }
        });
    }

    /**
     * The anonymous Runnable runs at once on the calling thread; it exists to hold the load
     * counter shared by the Glide callbacks.
     */
    public void showAlertModels() {
        if (mAlertImageUrls != null && !mAlertImageUrls.isEmpty() && !mIsShowAllAlert) {
            new Runnable() {
                // Starts at the list size and drops by one on each finished load, whether it
                // succeeded or failed.
                int mLoadCnt = mAlertImageUrls.size();

                @Override
                public void run() {
                    for (final DataBean model : mAlertImageUrls) {
                        if (!model.isShow) {
                            mIsShowAllAlert = false;
                            Glide.with(mContext).asBitmap().load(model.getPic())
                                    .apply(mOptions).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    resource.setDensity(2);
                                    // An alert counts as shown only if the throttle and flags let
                                    // it appear, so refused alerts are tried again on the next
                                    // call.
                                    if (showAlertModels(model, resource)) {
                                        model.isShow = true;
                                    }
                                    // When the last pending load finishes and no alert has cleared
                                    // mLoadingAlert, loading ends here, and closeClick runs if
                                    // nothing else is active.
                                    if (--mLoadCnt <= 0) {
                                        if (mLoadingAlert) {
                                            mLoadingAlert = false;
                                            if (!processing()) {
                                                closeClick();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    if (--mLoadCnt <= 0) {
                                        if (mLoadingAlert) {
                                            mLoadingAlert = false;
                                            if (!processing()) {
                                                closeClick();
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }.run();
        }
    }

    /**
     * Shows one alert unless one was already shown, an advert is continuing, cooling is on, or the
     * model is null; it returns whether a view was shown.
     */
    protected boolean showAlertModels(DataBean model, Bitmap res) {
        if (!mHadShowAlert && !mContinueOnce && !mColding && model != null) {
            long lastShowTime = spUtil.getLong("AlertShowTime", 0);
            long now = BaseApplication.getCurrentTime();
            // showTime (whole seconds) must parse as an integer, else parseInt throws. The times
            // are in ms: with a last show at 1000000, a current time of 1500000 and showTime
            // "600", 500 s < 600 s, so the alert is suppressed. That also marks the session as
            // done, so no later alert is tried.
            if (now - lastShowTime < Integer.parseInt(model.getShowTime()) * 1000L) {
                mHadShowAlert = true;
                return false;
            }
            // Confirm jumps to the target only when clickType is positive; cancel goes through
            // closeClick.
            HcHomePageNotifyView notifyView = new HcHomePageNotifyView(mContext, new DkcAlertView.AlertViewDelegate() {
                @Override
                public void onSureAction(DkcAlertView alertView) {
                    if (model.getClickType() > 0) {
                        ActivityJumpUtils.jump(mContext, model.getClickType(),
                                model.getClickValueInt(), model.getClickValueString(),
                                false);
                    }
                }

                @Override
                public void onCancelAction(DkcAlertView alertView) {
                    closeClick();
                }
            }, res);
            notifyView.show();
            mAlertView = new WeakReference<DkcAlertView>(notifyView);
            // Clearing the flag here stops the counter path in showAlertModels() from calling
            // closeClick afterwards.
            mLoadingAlert = false;
            // Stored in ms; this becomes lastShowTime for the next throttle check.
            spUtil.putLong("AlertShowTime", now);
            return true;
        }
        return false;
    }

    public NativeAd getFacebookNativedAd() {
        return mFacebookNativedAd;
    }

    /**
     * Each call replaces the stored ad object, so with several type 10 entries only the last one
     * stays reachable through getFacebookNativedAd.
     */
    public void checkFacebookNativeAd(String facebookAdIdentifier) {
        Log.i(TAG, "checkFacebookNativeAd          mFacebookNativedAd ,  = " + mFacebookNativedAd);
        mFacebookNativedAd = new NativeAd(mContext, facebookAdIdentifier);
        // The listener only logs, except for clicks, which it forwards to the AdListener set at
        // click time, so setting one after loading still works.
        mFacebookNativedAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.i(TAG, "checkFacebookNativeAd          onMediaDownloaded , ad = " + ad.getPlacementId());
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i(TAG, "checkFacebookNativeAd          onError , ad = " + adError.getErrorMessage() + " , code = " + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i(TAG, "checkFacebookNativeAd          onAdLoaded , ad = " + ad.getPlacementId());
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.i(TAG, "checkFacebookNativeAd          onAdClicked , ad = " + ad.getPlacementId());
                if (facebookNativeAdListener != null) {
                    facebookNativeAdListener.onClicked();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.i(TAG, "checkFacebookNativeAd          onLoggingImpression , ad = " + ad.getPlacementId());
            }
        });
        // Loading is asynchronous; the result arrives only in the log callbacks above.
        mFacebookNativedAd.loadAd();
    }

    /**
     * May be null; clicks are then only logged.
     */
    private AdListener facebookNativeAdListener;

    public void setFacebookNativeAdListener(AdListener listener) {
        facebookNativeAdListener = listener;
    }

    public interface AdListener {
        void onClicked();
    }

    /**
     * Empty here; called when an alert is cancelled and when alert loading ends with nothing else
     * active.
     */
    protected void closeClick() {
    }

}
