/*
 * Shows a grid of recharge packages and lets the user buy one or share the app to Facebook,
 * Twitter or Instagram for a free VIP grant. RechargePresenter fetches the package list and
 * reports back through the BaseNormalView methods, where updateData converts prices and installs
 * the adapter that clickBuyNow later reads the selection from. Share results come back through
 * onActivityResult: the Instagram request code goes straight to receiveVip, and every other result
 * is forwarded to the Twitter auth client and the Facebook callback manager. A completed recharge
 * and a VIP grant both update the user info cached in BaseApplication and post it on EventBus.
 */
package com.prirotec.winscore.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.ResourceUtils;
import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.bean.ReceiveVipBean;
import com.prirotec.winscore.bean.RechargeGoBean;
import com.prirotec.winscore.bean.RechargeListBean;
import com.prirotec.winscore.bean.UserInfoBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;
import com.prirotec.winscore.impl.BaseNormalView;
import com.prirotec.winscore.model.RechargeModel;
import com.prirotec.winscore.model.VipModel;
import com.prirotec.winscore.presenter.RechargePresenter;
import com.prirotec.winscore.ui.adapter.BuyVipRvAdapter;
import com.prirotec.winscore.ui.dialog.DialogPayFailure;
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
import java.net.MalformedURLException;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements BaseNormalView so the RechargePresenter created in onCreate can deliver the package
 * list to updateData and report errors to onHttpException and onRefreshFailure.
 */
public class JoinVipActivity extends BaseActivity implements BaseNormalView {
    @BindView(R.id.join_vip_rv)
    RecyclerView mRv;
    @BindView(R.id.join_vip_layout_success)
    LinearLayout joinVipLayoutSuccess;
    @BindView(R.id.include_state_layout)
    RelativeLayout includeStateLayout;
    @BindView(R.id.include_progress_loading)
    RelativeLayout includeProgressLoading;
    private BuyVipRvAdapter mAdapter;
    private RechargeGoBean mRechargeGoBean;
    private int REQUEST_BRAINTREE = 999;
    private String mAuthorization = "YOUR_BRAINTREE_TOKENIZATION_KEY";
    /**
     * Created only when Twitter authorization is needed, so onActivityResult forwards to it only
     * when it is non-null.
     */
    private TwitterAuthClient mTwitterAuthClient;
    /**
     * Created in initFacebookShare; it must exist before a Facebook share so onActivityResult can
     * pass the share dialog's result to the registered callback.
     */
    private CallbackManager mFaceBookCallbackManager;
    private ShareDialog mFaceBookShareDialog;
    /**
     * Request code that marks the return from the Instagram share, so onActivityResult can route
     * it to receiveVip and not to the Twitter or Facebook handlers.
     */
    private int SHARE_INSTAGTAM_CODE = 1000;
    private int mRechargeCallbackRetryNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_vip);
        ButterKnife.bind(this);
        // Lays the packages out three to a row.
        mRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The presenter is not kept, and its results arrive asynchronously through updateData,
        // onHttpException or onRefreshFailure.
        new RechargePresenter(this, includeStateLayout, joinVipLayoutSuccess).getRechargeList();
        // Must run before any Facebook click, because that branch calls show on
        // mFaceBookShareDialog.
        initFacebookShare();
    }

    /**
     * One handler for all six clickable views, which the binding class wires up by id.
     */
    @OnClick({R.id.btn_back, R.id.join_vip_layout_share_facebook, R.id.join_vip_layout_share_twitter, R.id.join_vip_layout_share_google, R.id.join_vip_layout_share_instagtam, R.id.join_vip_btn_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.join_vip_layout_share_facebook:
                // The link and quote come from string resources, and the outcome reaches the
                // callback registered in initFacebookShare by way of onActivityResult.
                ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(ResourceUtils.hcString(R.string.join_vip_VIP_share_url)))
                        .setQuote(ResourceUtils.hcString(R.string.join_vip_VIP_share_content))
                        .build();
                mFaceBookShareDialog.show(shareLinkContent);
                break;
            case R.id.join_vip_layout_share_twitter:
                // getPackageInfo throws NameNotFoundException when the app is absent, which leaves
                // this flag false and selects the fallback composer.
                boolean mIsInstallTwitter = false;
                //如果有安装过Twitter
                try {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo("com.twitter.android", 0);
                    mIsInstallTwitter = TextUtils.equals(packageInfo.packageName, "com.twitter.android");
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                if (mIsInstallTwitter) {
                    // An existing session skips authorization, and a new authorization returns
                    // through onActivityResult to mTwitterAuthClient, which then calls success or
                    // failure.
                    TwitterSession activeSession = TwitterCore.getInstance().getSessionManager().getActiveSession();
                    if (activeSession == null) {
                        mTwitterAuthClient = new TwitterAuthClient();
                        mTwitterAuthClient.authorize(this, new Callback<TwitterSession>() {
                            @Override
                            public void success(Result<TwitterSession> result) {
                                //授权成功后,执行分享可以看到有分享后返回的results
                                twitterResultShare(result.data);
                            }

                            @Override
                            public void failure(TwitterException e) {
                                e.printStackTrace();
                            }
                        });
                    } else {
                        twitterResultShare(activeSession);
                    }
                } else {
                    // Without the Twitter app installed, the share goes to TweetComposer with the
                    // text and URL.
                    twitterNormalShare();
                }
                break;
            case R.id.join_vip_layout_share_google:

                break;
            case R.id.join_vip_layout_share_instagtam:
                // Stops with a toast when the Instagram package cannot be found.
                if (!isInstalled(mContext, "com.instagram.android")) {
                    ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.not_installed_app_hint));
                    return;
                }
                //已安装,则进入到外部APP分享
                try {
                    // The image is referenced by a resource URI from ResourceUtils, and setPackage
                    // on the intent sends it to Instagram only.
                    Uri uri = Uri.parse(ResourceUtils.hcUrl(R.mipmap.share_qr_code_img));
                    Log.e("mytest", "分享FileUrl = " + uri);
                    Intent shareDataIntent = new Intent(Intent.ACTION_SEND);
                    shareDataIntent.setType("image/*");
                    shareDataIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareDataIntent.putExtra(Intent.EXTRA_TITLE, String.format("%s ,#%s", ResourceUtils.hcString(R.string.join_vip_VIP_share_content), ResourceUtils.hcString(R.string.join_vip_VIP_share_url)));
                    shareDataIntent.setPackage("com.instagram.android");
                    // Started for a result so that onActivityResult sees SHARE_INSTAGTAM_CODE and
                    // calls receiveVip, which it does without checking resultCode.
                    startActivityForResult(shareDataIntent, SHARE_INSTAGTAM_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.join_vip_btn_buy:
                clickBuyNow();
                break;
        }
    }

    private void clickBuyNow() {
        // The loading overlay doubles as the in-flight marker, so taps while a request is pending
        // are ignored.
        if (includeProgressLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        includeProgressLoading.setVisibility(View.VISIBLE);
        // mAdapter is assigned only in updateData, so this relies on the package list having
        // loaded first.
        RechargeListBean.DataBean dataBean = mAdapter.getSelectorItem();
        if (dataBean != null) {
            RechargeModel.rechargeGo(dataBean.getId(), new BaseNormalCallBack() {
                @Override
                public void onHttpException(int httpErrorCode, String errorMsg) {
                    includeProgressLoading.setVisibility(View.GONE);
                    ToastUtil.showToastByIOS(mContext, errorMsg);
                }

                @Override
                public void onGetDataFailure(String errorMsg) {
                    includeProgressLoading.setVisibility(View.GONE);
                    ToastUtil.showToastByIOS(mContext, errorMsg);
                }

                @Override
                public void onGetDataSucceed(BaseBean baseBean) {
                    includeProgressLoading.setVisibility(View.GONE);
                    // Kept for rechargeCallback, which reads the callback address and recharge
                    // number from it.
                    mRechargeGoBean = (RechargeGoBean) baseBean;
                }
            });
        }
    }

    private void createInstagramIntent(String type, String mediaPath) {
        // Create the new Intent using the 'Send' action.
        Intent share = new Intent(Intent.ACTION_SEND);
        // Set the MIME type
        share.setType(type);
        // Create the URI from the media
        File media = new File(mediaPath);
        Uri uri = Uri.fromFile(media);
        // Add the URI to the Intent.
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Open the share chooser.
        startActivity(Intent.createChooser(share, "Share to"));
    }

    /**
     * Opens the SDK composer tied to the given session with the share text and hashtag, and falls
     * back to twitterNormalShare if building or starting the intent throws.
     */
    private void twitterResultShare(TwitterSession session) {
        try {
            Intent intent = new ComposerActivity.Builder(JoinVipActivity.this)
                    .session(session)
                    .text(ResourceUtils.hcString(R.string.join_vip_VIP_share_content))
                    .hashtags("#WinScore")
                    .createIntent();
            startActivity(intent);
        } catch (Exception e) {
            twitterNormalShare();
        }
    }

    /**
     * If the URL string resource is malformed, the exception is only printed and no composer is
     * shown.
     */
    private void twitterNormalShare() {
        try {
            TweetComposer.Builder builder = new TweetComposer.Builder(JoinVipActivity.this)
                    .text(ResourceUtils.hcString(R.string.join_vip_VIP_share_content))
                    .url(new URL(ResourceUtils.hcString(R.string.join_vip_VIP_share_url)));
            builder.show();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A successful share triggers receiveVip, while cancel and error are only logged.
     */
    private void initFacebookShare() {
        mFaceBookCallbackManager = CallbackManager.Factory.create();
        mFaceBookShareDialog = new ShareDialog(this);
        mFaceBookShareDialog.registerCallback(mFaceBookCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.i("mytest", "FaceBookShare Succeed , result = " + result);
                receiveVip();
            }

            @Override
            public void onCancel() {
                Log.i("mytest", "FaceBookShare Cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("mytest", "FaceBookShare error = " + error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("mytest", "requestCode = " + requestCode + " , resultCode = " + resultCode);
        // Instagram gives no SDK callback, so its return alone counts as a completed share.
        if (requestCode == SHARE_INSTAGTAM_CODE) {
            //INS的分享
            receiveVip();
        } else {
            // All other results are offered to both SDK handlers, and each one acts only on the
            // request codes it recognizes.
            if (mTwitterAuthClient != null) {
                mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
            }
            if (mFaceBookCallbackManager != null) {
                mFaceBookCallbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Sends the payment confirmation JSON, Base64-encoded with the DEFAULT flag (which wraps
     * lines), to the callback address and recharge number held in mRechargeGoBean, so clickBuyNow
     * must have succeeded first. Each failure calls this method again with the same confirm
     * object.
     */
    private void rechargeCallback(JSONObject confirm) {
        mRechargeCallbackRetryNum = 0;
        RechargeModel.rechargeCallback(mRechargeGoBean.getData().getCallback(), mRechargeGoBean.getData().getRechargeNo(),
                Base64.encodeToString(confirm.toString().getBytes(), Base64.DEFAULT), 1, new BaseNormalCallBack() {
                    @Override
                    public void onHttpException(int httpErrorCode, String errorMsg) {
                        if (mRechargeCallbackRetryNum < 3) {
                            rechargeCallback(confirm);
                        } else {
                            includeProgressLoading.setVisibility(View.GONE);
                            onRechargeFailure();
                        }
                    }

                    @Override
                    public void onGetDataFailure(String errorMsg) {
                        if (mRechargeCallbackRetryNum < 3) {
                            rechargeCallback(confirm);
                        } else {
                            includeProgressLoading.setVisibility(View.GONE);
                            onRechargeFailure();
                        }
                    }

                    @Override
                    public void onGetDataSucceed(BaseBean baseBean) {
                        //更新用户数据
                        onRechargeSucceed(baseBean);
                        // The overlay is hidden only after onRechargeSucceed has stored the user
                        // info and shown its dialog.
                        includeProgressLoading.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * onClickCancel restarts the purchase through clickBuyNow, and onClickSure only dismisses the
     * dialog.
     */
    private void onRechargeFailure() {
        //充值失败
        DialogPayFailure dialogPayFailure = new DialogPayFailure(mContext, "Payment failed", "", "Cancel", "Try a gain") {
            @Override
            public void onClickSure() {
                dismiss();
            }

            @Override
            public void onClickCancel() {
                clickBuyNow();
            }
        };
        dialogPayFailure.show();
    }

    /**
     * The response is cast to UserInfoBean and replaces the cached user info. The EventBus post
     * lets subscribers refresh, and the dialog shows the server's tips text.
     */
    private void onRechargeSucceed(BaseBean baseBean) {
        //充值成功
        UserInfoBean userInfoBean = (UserInfoBean) baseBean;
        BaseApplication.setUserInfo(userInfoBean);
        //EventBus 主页面刷新个人数据
        EventBus.getDefault().post(userInfoBean);
        DialogPayFailure dialogPayFailure = new DialogPayFailure(mContext,
                userInfoBean.getData().getTips(), "",
                "OK", "") {
            @Override
            public void onClickSure() {
                dismiss();
            }

            @Override
            public void onClickCancel() {
            }
        };
        dialogPayFailure.show();
    }

    /**
     * On success, it copies the expiry, subscription and type VIP fields from the response onto
     * the user info already cached in BaseApplication and does not replace that object, so the
     * cached user info must be set. It then saves the result and posts it on EventBus. Errors only
     * show a toast.
     */
    private void receiveVip() {
        VipModel.receiveVip(new BaseNormalCallBack() {
            @Override
            public void onHttpException(int httpErrorCode, String errorMsg) {
                ToastUtil.showToastByIOS(mContext, errorMsg);
            }

            @Override
            public void onGetDataFailure(String errorMsg) {
                ToastUtil.showToastByIOS(mContext, errorMsg);
            }

            @Override
            public void onGetDataSucceed(BaseBean baseBean) {
                //领取成功
                DialogPayFailure dialogPayFailure = new DialogPayFailure(mContext, "Sharing success",
                        "You got a FREE VIP", "OK", "") {
                    @Override
                    public void onClickSure() {
                        dismiss();
                    }

                    @Override
                    public void onClickCancel() {
                    }
                };
                dialogPayFailure.show();
                ReceiveVipBean receiveVipBean = (ReceiveVipBean) baseBean;
                UserInfoBean userInfoBean = BaseApplication.getUserInfo();
                userInfoBean.getData().setVipExpire(receiveVipBean.getData().getVipExpire());
                userInfoBean.getData().setVipSubscribe(receiveVipBean.getData().getVipSubscribe());
                userInfoBean.getData().setVipType(receiveVipBean.getData().getVipType());
                BaseApplication.setUserInfo(userInfoBean);
                EventBus.getDefault().post(userInfoBean);
            }
        });
    }

    @Override
    public void loadMoreFailure() {

    }

    @Override
    public void updateData(BaseBean baseBean) {
        // The local variable shadows the RechargeListBean class name, so RechargeListBean.DataBean
        // on the next line still names the nested type.
        RechargeListBean RechargeListBean = (RechargeListBean) baseBean;
        for (RechargeListBean.DataBean item : RechargeListBean.getData()) {
            // Prices arrive in hundredths and are converted in place before the adapter sees them,
            // for example 999 becomes 9.99.
            item.setMoney(item.getMoney() / 100d);
        }
        // The list loads once from onCreate, so this adapter is the one clickBuyNow reads the
        // selection from.
        mAdapter = new BuyVipRvAdapter(mContext, RechargeListBean.getData());
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void onHttpException(String errorMsg) {
        Log.e("mytest", "FaceBookShare error = " + errorMsg);
    }

    @Override
    public void onRefreshFailure(String errorMsg) {
        Log.e("mytest", "FaceBookShare error = " + errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //需要检测是否已安装que应用
    private boolean isInstalled(Context context, String uri) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
