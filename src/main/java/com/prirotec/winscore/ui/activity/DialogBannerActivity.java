/*
 * Shows one advertisement passed as a serialized DataBean, sized from its width and height. A
 * picture path ending in ".mp4" plays as a looping video; any other path loads as an image through
 * Glide. If the extra is missing, the screen gets no content.
 */
package com.prirotec.winscore.ui.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.prirotec.winscore.banner.AdAlertViewModel;
import com.prirotec.winscore.banner.view.FullScreenView;
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.utils.BannerUtils;

public class DialogBannerActivity extends BaseActivity{

    public static final String ACTION_BANNER_BEAN = "ACTION_BANNER_BEAN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdAlertViewModel.DataBean data = (AdAlertViewModel.DataBean) getIntent().getSerializableExtra(ACTION_BANNER_BEAN);
        if (data != null){
            // Both dimensions pass through BaseApplication's conversion helpers before they size
            // the single view that becomes the content view.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(BaseApplication.pxScreenToWidth(data.getWidth()), BaseApplication.pxScreenToHeight(data.getHeight()));
            if (data.getPic().endsWith(".mp4")) {
                //是MP4格式的数据用VideoView播放
                FullScreenView videoView = new FullScreenView(this);
                videoView.setLayoutParams(layoutParams);
                setContentView(videoView);
                // Videos play only from a local file. If that file is not present yet,
                // saveBannerVideo is called instead and this visit shows an empty video view.
                String bannerVideoUrl = BannerUtils.getBannerVideoUrl(mContext, data.getPic());
                if (BannerUtils.bannerVideoFileExists(bannerVideoUrl)){
                    videoView.setVideoPath(bannerVideoUrl);
                    videoView.start();
                    videoView.setZOrderOnTop(true);
                    videoView.requestFocus();
                    // The prepared listener starts playback again and sets looping on the
                    // MediaPlayer passed to this callback.
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            mp.setLooping(true);
                        }
                    });
                } else {
                    BannerUtils.saveBannerVideo(mContext, data.getPic());
                }

            } else {
                //展示图片
                ImageView bannerIv = new ImageView(this);
                bannerIv.setLayoutParams(layoutParams);
                setContentView(bannerIv);
                // Glide loads the picture path asynchronously into the view.
                Glide.with(mContext).load(data.getPic()).into(bannerIv);
            }
        }
    }
}
