/*
 * Shows a full-screen start-up ad from the shared DkcAdvertManager's current model, built inside
 * mContentView: a picture for media types 1 and 3, a downloaded video for type 2, and a Facebook
 * native ad when the model type is 10. A skip button with a countdown sits on top. A Runnable on
 * mHandler counts the model's show time down once a second and ends the screen through
 * jumpBtnClick when it reaches zero. Tapping the ad opens its target and sets mFinished, so onStop
 * closes the activity. AppsFlyer events record each display and click.
 */
package com.prirotec.winscore.banner;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.prirotec.winscore.R;
import com.prirotec.winscore.banner.view.DkcButton;
import com.prirotec.winscore.banner.view.FullScreenView;
import com.prirotec.winscore.ui.activity.BaseActivity;
import com.prirotec.winscore.utils.ActivityJumpUtils;
import com.prirotec.winscore.utils.AppsFlyerEventUtil;
import com.prirotec.winscore.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class FullScreenAdActivity extends BaseActivity {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    FullScreenView ad_video;
    DkcAdvertManager advert_manage;
    AdAlertViewModel.DataBean model;
    /**
     * Set by jumpBtnClick; once true, the next onStop finishes the activity, so returning from the
     * ad target does not show the ad again.
     */
    protected boolean mFinished;
    int mCurrentVoice;
    /**
     * Wall-clock times of the last onResume and onPause, used to move the video position forward
     * by the time spent away.
     */
    long mNowTime, mStopTime;

    protected DkcButton mAdJumpBtn;
    private RelativeLayout mContentView;
    private int mCurrentPosition;
    private AudioManager mAudioManager;
    private ScreenListener mScreenListener;

    private NativeAd mFacebookNativedAd;
    Runnable mRunnable;
    /**
     * Created on the main thread, so the countdown Runnable posted here runs on the UI thread and
     * may touch mAdJumpBtn.
     */
    final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        RelativeLayout rl = new RelativeLayout(this);
        setContentView(rl);
        // mContentView must exist before initLayout, which clears it and adds every ad view and
        // the skip button to it.
        mContentView = new RelativeLayout(this);
        mContentView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rl.addView(mContentView);
        initLayout();
    }

    /**
     * Only the first onResume after creation restarts the video from 0; onPause clears this flag,
     * so later resumes use the computed position.
     */
    boolean	isFirst = true;
    @Override
    protected void onResume() {
        super.onResume();
        mNowTime = System.currentTimeMillis();
        // Adds the paused time to the saved position. Example: paused at 3000 ms and away for 2000
        // ms gives a seek to 5000 ms, as if playback had kept going.
        mCurrentPosition = (int) (mNowTime - mStopTime) + mCurrentPosition;
        if (null != ad_video) {
            if (isFirst) {
                ad_video.seekTo(0);
            }else{
                ad_video.seekTo(mCurrentPosition);
            }
            ad_video.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFirst = false;
        if (null != ad_video) {
            mCurrentPosition = ad_video.getCurrentPosition();
            mStopTime = System.currentTimeMillis();
            ad_video.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // jumpBtnClick with a model opens another screen without finishing this one; finishing
        // here happens once that screen has covered this one.
        if (mFinished)
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it cannot call jumpBtnClick or update the button after
        // destruction.
        mHandler.removeCallbacks(mRunnable);
        releasePlayer();
        if (mScreenListener != null) {
            mScreenListener.unregisterListener();
        }
        // The native ad is destroyed only if it loaded, and its placement id is then passed to the
        // manager's checkFacebookNativeAd.
        if (mFacebookNativedAd != null && mFacebookNativedAd.isAdLoaded()) {
            mFacebookNativedAd.destroy();
            advert_manage.checkFacebookNativeAd(mFacebookNativedAd.getPlacementId());
        }
    }

    /**
     * 释放资源
     */
    private void releasePlayer() {
        if (ad_video != null) {
            ad_video = null;
        }
    }

    /**
     * 初始化布局 *
     */
    protected void initLayout() {
        mContentView.removeAllViews();
        advert_manage = DkcAdvertManager.sharedGlobalAdvertManage(mContext);
        model = advert_manage.getmAdvertModel();
        // With no model there is nothing to show, so the activity finishes before any view,
        // countdown or listener is set up.
        if (model == null) {
            finish();
            return;
        }
        // This call may finish the activity when no loaded ad is available, but setup below still
        // goes on and adds the skip button and countdown.
        if (model.getType() == 10)
            initFacebookNativeAd();

        if (model.mMediaType == 3 || model.mMediaType == 1) {
            ImageView mainIv = new ImageView(this);
            mainIv.setScaleType(ImageView.ScaleType.FIT_XY);
            mainIv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mainIv.setVisibility(View.GONE);
            mainIv.setVisibility(View.VISIBLE);
            // The picture URL comes from the manager, not the model; Glide loads it into the
            // full-screen ImageView asynchronously.
            Glide.with(this).load(advert_manage.getmPicUrl()).into(mainIv);
            mainIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A picture tap passes the model, so it opens the ad target rather than
                    // skipping, then logs a click event.
                    jumpBtnClick(model);
                    Map<String, Object> values = new HashMap<>();
                    values.put("type", "pic");
                    values.put("title", model.getTitle());
                    AppsFlyerEventUtil.eventAppsFlyer(mContext, AppsFlyerEventUtil.AD_START_UP_CLICK, values);
                }
            });
            mContentView.addView(mainIv);

            //统计
            Map<String, Object> values = new HashMap<>();
            values.put("type", "pic");
            values.put("title", model.getTitle());
            AppsFlyerEventUtil.eventAppsFlyer(mContext, AppsFlyerEventUtil.AD_START_UP, values);
        }

        //下载进来的视频广告
        if (model.mMediaType == 2) {
            // The video view is started by playVideo before it is added to mContentView, and is
            // then placed below the skip button added later.
            ad_video = new FullScreenView(this);
            ad_video.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ad_video.setVisibility(View.GONE);
            ad_video.setVisibility(View.VISIBLE);
            playVideo();
            mContentView.addView(ad_video);
            mAudioManager = ((AudioManager) FullScreenAdActivity.this.getSystemService(AUDIO_SERVICE));
            // Music volume at setup time, kept so it can be restored after the screen-off handler
            // mutes the stream.
            mCurrentVoice = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            mScreenListener = new ScreenListener(FullScreenAdActivity.this);
            // Mutes the music stream when the screen turns off and restores the volume saved above
            // once the user unlocks, so the ad's sound does not play while the screen is off.
            mScreenListener.begin(new ScreenListener.ScreenStateListener() {
                @Override
                public void onUserPresent() {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVoice, 0);
                }

                @Override
                public void onScreenOn() {
                }

                @Override
                public void onScreenOff() {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }
            });
        }


        //倒计时按钮
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) getResources().getDimension(R.dimen.y5);
        lp.rightMargin = (int) getResources().getDimension(R.dimen.x10);
        // Anchors the button to the top-right corner; it is added after the ad view, so it is
        // drawn above it.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mAdJumpBtn = new DkcButton(this);
        mAdJumpBtn.setLayoutParams(lp);
        mAdJumpBtn.setPadding((int) getResources().getDimension(R.dimen.x20),
                (int) getResources().getDimension(R.dimen.x7),
                (int) getResources().getDimension(R.dimen.x20),
                (int) getResources().getDimension(R.dimen.x7));
        mAdJumpBtn.setCornerRadius((int) getResources().getDimension(R.dimen.x4));
        mAdJumpBtn.setColor(CommonFunc.getAlphaColor(0, 0.46f));
        mAdJumpBtn.setTextColor(Color.WHITE);
        // The first label uses the model's show time as it stands, for example "Skip in 5s." for
        // "5".
        mAdJumpBtn.setText(String.format("Skip in %ss.", model.getShowTime()));
        mAdJumpBtn.setTextSize(13);
        mAdJumpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null means a plain skip: the activity finishes without opening the ad target.
                jumpBtnClick(null);
            }
        });
        mContentView.addView(mAdJumpBtn);

        mRunnable = new Runnable() {
            @Override
            public void run() {
                // The show time is a string held on the shared model and changed in place.
                // Example: "5" becomes "4" after one second and the label reads "Skip in 4s.";
                // after five ticks it is "0" and the ad is skipped. An empty value stops the
                // countdown without rescheduling, leaving the screen open.
                if (!StringUtils.isEmpty(model.getShowTime())) {
                    model.setShowTime(String.valueOf(Integer.parseInt(model.getShowTime()) - 1));
                    if (Integer.parseInt(model.getShowTime()) <= 0) {
                        jumpBtnClick(null);
                    } else {
                        mAdJumpBtn.setText(String.format("Skip in %ss.", model.getShowTime()));
                        mHandler.postDelayed(this, 1000);
                    }
                }
            }
        };
        // The first tick runs one second after setup; each tick reposts itself until the count
        // reaches zero.
        mHandler.postDelayed(mRunnable, 1000);
    }

    private void initFacebookNativeAd() {
        View adLayout = View.inflate(mContext, R.layout.facebook_native_ad_layout, null);
        mFacebookNativedAd = advert_manage.getFacebookNativedAd();
        // Only a loaded ad is shown; otherwise the activity finishes at once.
        if (mFacebookNativedAd != null && mFacebookNativedAd.isAdLoaded()) {
            NativeAdLayout layout = new NativeAdLayout(mContext);
            mContentView.addView(layout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            FacebookAdUtils.inflateAd(this, mFacebookNativedAd, layout, adLayout);
            // Lets the manager close this activity through the listener it keeps.
            advert_manage.setFacebookNativeAdListener(() -> {
                finish();
            });
        } else {
            finish();
        }
    }

    /**
     * 播放视频广告
     */
    private void playVideo() {
        // The video path comes from the manager; playback starts here, before the view is
        // attached.
        ad_video.setVideoPath(advert_manage.getAdvertVideo());
        ad_video.start();
        ad_video.requestFocus();

        //播放到视频末尾时触发回调
        ad_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });

        //设置视频播放的错误回调
        ad_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // On a playback error, waits two seconds, deletes the video file at the manager's
                // path, then skips the ad.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.deleteFile(advert_manage.getAdvertVideo());
                        jumpBtnClick(null);
                    }
                }, 2000);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        // Every touch event delivered to the video, not just a finished tap, calls jumpBtnClick
        // with the model and logs a click; returning false leaves the event unconsumed.
        ad_video.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                jumpBtnClick(model);
                Map<String, Object> values = new HashMap<>();
                values.put("type", "video");
                values.put("title", model.getTitle());
                AppsFlyerEventUtil.eventAppsFlyer(mContext, AppsFlyerEventUtil.AD_START_UP_CLICK, values);
                return false;
            }
        });
        //统计
        Map<String, Object> values = new HashMap<>();
        values.put("type", "video");
        values.put("title", model.getTitle());
        AppsFlyerEventUtil.eventAppsFlyer(mContext, AppsFlyerEventUtil.AD_START_UP, values);
    }

    /**
     * 跳过按钮点击事件 *
     */
    protected void jumpBtnClick(AdAlertViewModel.DataBean clickModel) {
        // Whatever the path, the countdown is stopped first so it cannot fire a second skip.
        mHandler.removeCallbacks(mRunnable);
        if (clickModel == null) {
            finish();
        } else {
            ActivityJumpUtils.jump(mContext, clickModel.getClickType(), clickModel.getClickValueInt(), clickModel.getClickValueString(), false);
        }
        // Set on both paths; after a skip finish() has already run, and after a jump onStop will
        // finish the activity.
        mFinished = true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Requests for AUDIO_SERVICE are answered by the application context, so the AudioManager
        // used above comes from there; all other services go through the wrapped base context.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }
}
