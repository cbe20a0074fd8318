/*
 * Shares a text passed in the intent to Facebook, Twitter or Instagram. onCreate stores the text,
 * fills a card layout with it and a QR image, hides that card, and prepares the Facebook dialog;
 * onViewClicked then dispatches on the tapped view's id. For Twitter, the code uses a
 * session-based composer or a plain one, depending on whether the Twitter app is installed and a
 * session exists. For Instagram, it renders the card to a PNG in the cache dir and sends it with
 * ACTION_SEND. Facebook results arrive only because onActivityResult forwards them to the callback
 * manager.
 */
package com.prirotec.winscore.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.prirotec.winscore.R;
import com.prirotec.winscore.base.ResourceUtils;
import com.prirotec.winscore.utils.ToastUtil;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class ActivityShare extends BaseActivity{

    /**
     * Intent extra key for the text to share. If the extra is missing, mShareContent is null.
     */
    public static final String SHARE_ACTION_CONTENT = "SHARE_ACTION_CONTENT";


    @BindView(R.id.share_layout_share_vide)
    LinearLayout shareLayoutShareVide;
    @BindView(R.id.share_layout_share_view_tv_title)
    TextView shareLayoutShareViewTvTitle;
    @BindView(R.id.share_layout_share_view_iv_qr_code)
    ImageView shareLayoutShareViewIvQrCode;

    /**
     * Created by initFacebookShare during onCreate, so it exists before any click can use it.
     */
    private ShareDialog mFaceBookShareDialog;
    private String mShareContent;
    private CallbackManager mFaceBookCallbackManager;
    private TwitterAuthClient mTwitterAuthClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        ButterKnife.bind(this);
        mShareContent = getIntent().getStringExtra(SHARE_ACTION_CONTENT);
        initFacebookShare();
        shareLayoutShareViewTvTitle.setText(mShareContent);
        shareLayoutShareViewIvQrCode.setImageDrawable(ResourceUtils.hcDrawable(R.mipmap.qr_code));
        // The hide is posted instead of done directly, so it runs after onCreate returns. The card
        // still holds its text and QR image for loadFileFromView to capture.
        shareLayoutShareVide.post(new Runnable() {
            @Override
            public void run() {
                shareLayoutShareVide.setVisibility(View.GONE);
            }
        });
    }

    @OnClick({R.id.dialog_share_btn_cancel, R.id.dialog_share_layout_share_facebook, R.id.dialog_share_layout_share_instagtam, R.id.dialog_share_layout_share_twitter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_share_layout_share_facebook:
                ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(ResourceUtils.hcString(R.string.join_vip_VIP_share_url)))
                        .setQuote(mShareContent)
                        .build();
                // The result reaches the registered callback only because onActivityResult
                // forwards it to mFaceBookCallbackManager.
                mFaceBookShareDialog.show(shareLinkContent);
                break;
            case R.id.dialog_share_layout_share_twitter:
                shareTwitter();
                break;
            case R.id.dialog_share_layout_share_instagtam:
                try {
                    // Renders the card layout into cache/share.png. Any failure here goes to the
                    // generic catch, which shows the exception's message.
                    File file = loadFileFromView(shareLayoutShareVide);

                    Log.e("mytest","ShareFile = " + file + " , is = " + file.exists());
                    Uri shareUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareUri = FileProvider.getUriForFile(mContext,getPackageName()+".fileprovider", file);
                    }
                    else {
                        shareUri = Uri.fromFile(file);
                    }
                    String textShare = "YOUR TEXT HERE";
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, shareUri);
                    share.putExtra(android.content.Intent.EXTRA_TITLE, textShare);
                    // Limiting the intent to Instagram's package makes startActivity throw
                    // ActivityNotFoundException when that app is missing. The catch below turns
                    // this into a hint toast.
                    share.setPackage("com.instagram.android");
                    startActivity(share);
                } catch (ActivityNotFoundException e){
                    ToastUtil.showToastByIOS(mContext,ResourceUtils.hcString(R.string.not_installed_app_hint));
                } catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.showToastByIOS(mContext,e.getMessage());
                }
                break;
            case R.id.dialog_share_btn_cancel:
                finish();
                break;
        }
    }

    /**
     * Checks for the Twitter app by looking up its package; a NameNotFoundException leaves the
     * flag false and routes to twitterNormalShare. If the app is present, an active session is
     * reused. Otherwise authorize asks the user to log in and opens the composer on success. A
     * failed login is only printed, so nothing is shared.
     */
    private void shareTwitter() {
        boolean twitterInstalled = false;
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.twitter.android", 0);
            twitterInstalled = TextUtils.equals(info.packageName,
                    "com.twitter.android");
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (twitterInstalled) {
            TwitterSession twitterSession = TwitterCore.getInstance()
                    .getSessionManager().getActiveSession();
            if (twitterSession == null) {
                mTwitterAuthClient = new TwitterAuthClient();
                mTwitterAuthClient.authorize(this, new Callback<TwitterSession>() {

                    @Override
                    public void success(Result<TwitterSession> result) {
                        twitterResultShare(result.data);
                    }

                    @Override
                    public void failure(TwitterException e) {
                        e.printStackTrace();
                    }
                });
            } else {
                twitterResultShare(twitterSession);
            }
        } else {
            twitterNormalShare();
        }
    }

    /**
     * Builds the Twitter composer intent from the session, the text and a fixed hashtag. Any
     * exception while building or starting it falls back to twitterNormalShare.
     */
    private void twitterResultShare(TwitterSession session) {
        try {
            final Intent intent = new ComposerActivity.Builder(this)
                    .session(session)
                    .text(mShareContent)
                    .hashtags("#WinScore")
                    .createIntent();
            startActivity(intent);
        } catch (Exception e) {
            twitterNormalShare();
        }
    }

    /**
     * Opens a tweet composer with the text and the share URL resource, without a session. If that
     * resource is not a valid URL, the MalformedURLException is printed and no composer opens.
     */
    private void twitterNormalShare() {
        try {
            new TweetComposer.Builder(this)
                    .text(mShareContent)
                    .url(new URL(ResourceUtils.hcString(R.string.join_vip_VIP_share_url)))
                    .show();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback only logs success, cancel and error, so the user sees no message about the
     * Facebook result.
     */
    private void initFacebookShare() {
        mFaceBookCallbackManager = CallbackManager.Factory.create();
        mFaceBookShareDialog = new ShareDialog(ActivityShare.this);
        mFaceBookShareDialog.registerCallback(mFaceBookCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.i("mytest","FaceBookShare Succeed , result = " + result);
            }

            @Override
            public void onCancel() {
                Log.i("mytest","FaceBookShare Cancel");
            }

            @Override
            public void onError(FacebookException e) {
                Log.e("mytest","FaceBookShare error = " + e);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFaceBookCallbackManager != null) {
            // Lets the Facebook SDK match the request code to the share dialog and fire the
            // registered callback.
            mFaceBookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns null for a null view. Otherwise it returns the cache/share.png file, which is
     * deleted and rewritten on each call, so every share replaces the previous image. Write errors
     * are only printed, so the returned file may be missing or incomplete.
     */
    public File loadFileFromView(View view) {
        if (view == null) return null;

        File imageFile = null;
        try {
            imageFile = new File(getCacheDir() + "/share.png");
        } catch (Exception e) {
            e.printStackTrace();
            imageFile = new File(getCacheDir() + "/share.png");
        }

        if (imageFile.exists()) {
            imageFile.delete();
        }

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // getDrawingCache can return null, for example when the view is too large for the cache.
        // In that case the manual drawing below takes over.
        Bitmap bitmap = view.getDrawingCache();

        if (bitmap == null) {
            view.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Shifting by the scroll offsets draws the currently scrolled content at the bitmap's
            // origin. For example, with scrollY 40, content at y=40 lands at y=0.
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);
        }

        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imageFile;
    }

}
