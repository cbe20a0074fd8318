/*
 * Shows a banner advert in a dialog, sized from the alert model's width and height. The advert is
 * either an image loaded by Glide or, when the address ends in .mp4, a looping video played from a
 * local copy. If there is no local copy yet, the dialog closes itself and hands the address to
 * BannerUtils.saveBannerVideo instead. A tap on either view closes the dialog and passes the
 * model's click type and values to ActivityJumpUtils.jump. Every close goes through onDismiss.
 */
package com.prirotec.winscore.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.prirotec.winscore.R;
import com.prirotec.winscore.banner.AdAlertViewModel;
import com.prirotec.winscore.banner.view.FullScreenView;
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.utils.ActivityJumpUtils;
import com.prirotec.winscore.utils.BannerUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BannerDialog extends Dialog {
    /**
     * Supplies the size, media address and click target; getPic must not return null, since
     * onCreate calls endsWith on it.
     */
    private final AdAlertViewModel.DataBean mAlertModel;
    private final Context mContext;

    public BannerDialog(@NonNull Context context, AdAlertViewModel.DataBean alertModel) {
        super(context);
        mAlertModel = alertModel;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_banner);

        ImageView picView = findViewById(R.id.dialog_banner_pic);
        FullScreenView videoView = findViewById(R.id.dialog_banner_video);
        // One set of params is applied to whichever view is shown; the width and height come from
        // the model through BaseApplication's conversion helpers.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                BaseApplication.pxScreenToWidth(mAlertModel.getWidth())
                , BaseApplication.pxScreenToHeight(mAlertModel.getHeight()));
        String pic = mAlertModel.getPic();
        // Only the exact, case-sensitive .mp4 suffix selects the video branch; any other address
        // is loaded by Glide as an image.
        if (pic.endsWith(".mp4")) {
            picView.setVisibility(View.GONE);
            videoView.setLayoutParams(lp);
            String localBannerVideoPath = BannerUtils.getBannerVideoUrl(mContext, mAlertModel.getPic());
            if (BannerUtils.bannerVideoFileExists(localBannerVideoPath)) {
                videoView.setVideoPath(localBannerVideoPath);
                videoView.start();
                // Puts the video surface on top of the window so the dialog's own content does not
                // cover it.
                videoView.setZOrderOnTop(true);
                videoView.requestFocus();
                // Once the player is prepared it is started again and set to loop, so the banner
                // replays until the dialog closes.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        mediaPlayer.setLooping(true);
                    }
                });
            }else {
                // With no local file there is nothing to play, so the dialog closes; because the
                // dismiss is deferred, onCreate still finishes first.
                onDismiss();
                BannerUtils.saveBannerVideo(getContext(), mAlertModel.getPic());
            }
        } else {
            picView.setLayoutParams(lp);
            Glide.with(mContext).load(mAlertModel.getPic()).into(picView);
            videoView.setVisibility(View.GONE);
        }
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss is only scheduled here, so the jump below runs while the dialog is still
                // showing and the close follows it.
                onDismiss();
                ActivityJumpUtils.jump(mContext, mAlertModel.getClickType(), mAlertModel.getClickValueInt(), mAlertModel.getClickValueString(), false);
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap jumps once, when it ends; keeping its events from the view leaves the
                // click listener below to clicks that come without a touch.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onDismiss();
                    ActivityJumpUtils.jump(mContext, mAlertModel.getClickType(), mAlertModel.getClickValueInt(), mAlertModel.getClickValueString(), false);
                }
                return true;
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDismiss();
                ActivityJumpUtils.jump(mContext, mAlertModel.getClickType(), mAlertModel.getClickValueInt(), mAlertModel.getClickValueString(), false);
            }
        });
    }

    /**
     * Calls dismiss from a 10 ms RxJava timer rather than directly, so callers, including
     * onCreate, finish their own work before the dialog goes away; the subscription is not kept
     * and cannot be cancelled.
     */
    private void onDismiss() {
        Observable.timer(10, TimeUnit.MILLISECONDS) //延迟 10 毫秒后在主线程关闭对话框
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        dismiss();
                    }
                });
    }
}
