/*
 * Runs the app's main screen: a drawer and a bottom tab bar that switch among five root fragments,
 * plus several app-wide jobs started from onCreate. onCreate binds the views, loads the user,
 * restores or builds the fragments, registers on EventBus and selects the scores tab. After that,
 * String events posted on the bus re-enter selectorFragment and UserInfoBean events re-enter
 * onLoginCallback, both on the main thread. goalNotice walks a list of scores one goal at a time
 * through sound, vibration and a timed popup. A one-off location lookup geocodes the first fix
 * into BaseApplication, and a per-second timer counts down the VIP time shown in the drawer.
 */
package com.prirotec.winscore.ui.activity;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prirotec.winscore.R;
import com.prirotec.winscore.banner.DkcAdvertManager;
import com.prirotec.winscore.banner.FullScreenAdActivity;
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.C;
import com.prirotec.winscore.base.ResourceUtils;
import com.prirotec.winscore.base.UserType;
import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.bean.UserInfoBean;
import com.prirotec.winscore.bean.VersionCheckBean;
import com.prirotec.winscore.db.DataBaseUtils;
import com.prirotec.winscore.impl.BaseNormalCallBack;
import com.prirotec.winscore.model.AccountModel;
import com.prirotec.winscore.ui.fragment.favorite.FavoriteMainFragment;
import com.prirotec.winscore.ui.fragment.live.LiveMainFragment;
import com.prirotec.winscore.ui.fragment.menu.MenuMainFragment;
import com.prirotec.winscore.ui.fragment.predictors.PredictorsMainFragment;
import com.prirotec.winscore.ui.fragment.scores.ScoresMainFragment;
import com.prirotec.winscore.utils.AppsFlyerEventUtil;
import com.prirotec.winscore.utils.PopupWindowHintUtils;
import com.prirotec.winscore.utils.ToastUtil;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The back key moves the task to the background instead of finishing this activity, so its
 * fragments, timers and media player normally stay alive between uses of the app.
 */
public class MainActivity extends BaseActivity {

    /**
     * Each tag is used twice: as the fragment manager tag that initFragment looks fragments up by
     * after re-creation, and as the String that selectorFragment switches on, whether it is called
     * directly or posted on EventBus.
     */
    public static final String MAIN_FRAGMENT_TAG_SCORES_MAIN = "MAIN_FRAGMENT_TAG_SCORES_MAIN";
    public static final String MAIN_FRAGMENT_TAG_MENU_MAIN = "MAIN_FRAGMENT_TAG_MENU_MAIN";
    public static final String MAIN_FRAGMENT_TAG_LIVE_MAIN = "MAIN_FRAGMENT_TAG_LIVE_MAIN";
    public static final String MAIN_FRAGMENT_TAG_FAVORITE_MAIN = "MAIN_FRAGMENT_TAG_FAVORITE_MAIN";
    public static final String MAIN_FRAGMENT_TAG_PREDICTORS_MAIN = "MAIN_FRAGMENT_TAG_PREDICTORS_MAIN";

    @BindView(R.id.main_drawer_layout)
    DrawerLayout mainDrawerLayout;
    @BindView(R.id.main_menu_scores_iv_icon)
    ImageView mainMenuScoresIvIcon;
    @BindView(R.id.main_menu_scores_iv_bg)
    ImageView mainMenuScoresIvBg;
    @BindView(R.id.main_menu_live_iv_bg)
    ImageView mainMenuLiveIvBg;
    @BindView(R.id.main_menu_live_iv_icon)
    ImageView mainMenuLiveIvIcon;
    @BindView(R.id.main_menu_favourites_iv_bg)
    ImageView mainMenuFavouritesIvBg;
    @BindView(R.id.main_menu_favourites_iv_icon)
    ImageView mainMenuFavouritesIvIcon;
    @BindView(R.id.main_menu_menu_iv_bg)
    ImageView mainMenuMenuIvBg;
    @BindView(R.id.main_menu_menu_iv_icon)
    ImageView mainMenuMenuIvIcon;
    @BindView(R.id.main_menu_predictors_iv_bg)
    ImageView mainMenuPredictorsIvBg;
    @BindView(R.id.main_menu_predictors_iv_icon)
    ImageView mainMenuPredictorsIvIcon;
    @BindView(R.id.main_menu_predictors)
    RelativeLayout mainMenuPredictorsLayout;
    @BindView(R.id.main_btn_refresh)
    ImageView mainBtnRefresh;
    @BindView(R.id.main_goal_notice_tv_hint)
    TextView mGoalNoticeTv;
    @BindView(R.id.main_layout_goal_notice)
    LinearLayout mLayoutGoalNotice;
    @BindView(R.id.left_menu_iv_icon)
    ImageView leftMenuIvIcon;
    @BindView(R.id.left_menu_btn_logout)
    LinearLayout mLayoutLogout;
    @BindView(R.id.left_menu_iv_vip)
    ImageView leftMenuIvVip;
    @BindView(R.id.left_menu_layout_join_vip)
    LinearLayout leftMenuVipLayout;
    @BindView(R.id.left_menu_tv_name)
    TextView leftMenuTvName;

    @BindView(R.id.left_menu_tv_vip_time)
    TextView leftMenuTvVipTime;
    /**
     * The five root fragments. initFragment makes all of them non-null before selectorFragment,
     * the refresh button, back handling or a popup tap touch them.
     */
    private ScoresMainFragment mScoresMainFragment;
    private MenuMainFragment mMenuMainFragment;
    private LiveMainFragment mLiveMainFragment;
    private FavoriteMainFragment mFavoriteMainFragment;
    private PredictorsMainFragment mPredictorsFragment;

    /**
     * Queue handed to goalNotice(List). mGoalNoticeIndex points at the entry being announced, and
     * nextGoalNotice advances it.
     */
    private List<ScoresBean.GroupListBean> mGoalNoticeScoresList;
    private int mGoalNoticeIndex;
    /**
     * The goal last shown in the popup. A tap on the popup passes it to the visible fragment.
     */
    private ScoresBean.GroupListBean mCurrentGoalNoticeScoreBean;
    /**
     * Created on the first announced goal, reused for every later one, and released in onDestroy.
     */
    private MediaPlayer mGoalNoticeMediaPlayer;

    /**
     * Keyed by match id, holding the score last shown in the popup for that match. A later entry
     * for the same match with both scores unchanged is skipped, so lists that repeat a match do
     * not announce one goal twice.
     */
    private SparseArray<ScoresBean.GroupListBean> mAlreadyNoticeScoresList = new SparseArray<>();

    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Each listener field is set to null once its listener is removed. This lets the 30-second
     * timer and the geocode callback both try removal without removing a listener twice.
     */
    private LocationListener mLocationGpsListener;
    private LocationListener mLocationNeworkListener;
    private LocationManager mLocationManager;
    private Location mLocation;
    /**
     * Request code that ties the permission prompt in location() to its answer in
     * onRequestPermissionsResult.
     */
    private int LOCATION_REQUEST_CODE = 400;
    /**
     * Progress overlay for logout. While it is visible, logout() ignores further taps.
     */
    @BindView(R.id.main_layout_progress)
    RelativeLayout mLayoutProgress;

    private DataBaseUtils dataBaseUtils;

    /**
     * Subscription of the per-second VIP countdown. onLoginCallback disposes any earlier one
     * before starting another, and onDestroy disposes the last.
     */
    private Disposable mVipEndTimeDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(getResources().getColor(R.color.background_181e3f));
        setContentView(R.layout.activity_main);
        // The views must be bound before anything below touches them, including updateUserInfo,
        // whose callback fills the drawer header.
        ButterKnife.bind(this);
        updateUserInfo();
        // BaseApplication keeps this flag true from here until onDestroy clears it.
        BaseApplication.setMainExist(true);
        // Must run before selectorFragment, which shows and hides the fragment fields that
        // initFragment fills.
        initFragment(savedInstanceState);
        // From here on, String events select a tab and UserInfoBean events refresh the drawer.
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Every creation, re-creation included, opens on the scores tab.
        selectorFragment(MAIN_FRAGMENT_TAG_SCORES_MAIN);
        dataBaseUtils = new DataBaseUtils(this);
        AppsFlyerEventUtil.initAppsFlyerSDK(this);
        // Starts the one-off location lookup, or the permission prompt when location permission is
        // missing.
        location();
        // A start (not a re-creation) shows the start-up advert the last run cached and loads this
        // run's alert adverts, which onResume shows.
        if (savedInstanceState == null) {
            DkcAdvertManager advertManager = DkcAdvertManager.sharedGlobalAdvertManage(this);
            // The callback opens FullScreenAdActivity only if the manager holds an advert model
            // when the callback runs.
            advertManager.initLoadAdvertImage(() -> {
                if (advertManager.getmAdvertModel() != null) startActivity(new Intent(mContext, FullScreenAdActivity.class));
            });
            advertManager.loadAlertImage();
        }
        // With HideRecharge set, the predictors tab and the join-VIP row are hidden. The
        // predictors fragment is still created, and a bus event carrying its tag still selects it.
        if (BaseApplication.HideRecharge) {
            mainMenuPredictorsLayout.setVisibility(View.GONE);
            leftMenuVipLayout.setVisibility(View.GONE);
        }
        // The stored flag defaults to true. The first launch therefore logs the first-start event
        // once and turns the flag off, while the open event below is logged on every creation.
        if (!BaseApplication.getSpUtil().getBoolean("FIRST_START_APP_KEY", true)) {
        } else {
            BaseApplication.getSpUtil().putBoolean("FIRST_START_APP_KEY", false);
            AppsFlyerEventUtil.eventAppsFlyer(mContext, AppsFlyerEventUtil.EVENT_FIRST_START_APP);
        }
        AppsFlyerEventUtil.eventAppsFlyer(mContext, AppsFlyerEventUtil.EVENT_OPEN_APP);

        // Any exception from the deep-link call is caught and logged, so onCreate still completes.
        try{
            AppsFlyerLib.getInstance().sendDeepLinkData(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Both location permissions are needed. With them granted, listeners are registered when GPS
     * or the network provider is enabled, and nothing happens when neither is. Without them, the
     * user is asked, and onRequestPermissionsResult calls back into this method once both are
     * granted.
     */
    public void location() {
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            // getSystemService can return null, in which case there is nothing to listen to.
            if (mLocationManager == null) return;
            // 判断GPS是否开启，开启就去监听GPS产生的位置
            if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Both branches make the same call, and that call registers listeners on both
                // providers whichever one is enabled.
                getAddressToListener(mLocationManager);
            }
            // 判断网络是否开启，开启就去监听网络产生的位置
            else if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                getAddressToListener(mLocationManager);
            }

        } else {
            // The answer arrives in onRequestPermissionsResult under the same request code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST_CODE);
        }
    }


    /**
     * 设置监听器，自动更新的最小时间间隔为6000毫秒，最小位移变化为1米；30秒后移除监听。
     */
    public void getAddressToListener(final LocationManager locationManager) {
        try {
            Log.e("onCameraChange", "getAddressToListener 1 ");
            // Returns before registering when either permission is missing, so the method stays
            // within its permissions whoever calls it.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this
                    , Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Log.e("onCameraChange", "getAddressToListener 2 ");
            // Separate instances per provider let each one be removed on its own. Both share the
            // MyLocationListener handler.
            mLocationGpsListener = new MyLocationListener();
            mLocationNeworkListener = new MyLocationListener();
            Log.i("onCameraChange", "getLocation =  " + mLocationGpsListener);
            if (mLocationGpsListener != null)
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 6000, 1, mLocationGpsListener);
            if (mLocationNeworkListener != null)
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 6000, 1, mLocationNeworkListener);
            // After 30 s the timer removes whichever listeners are still registered, so a device
            // that never gets a usable fix stops listening. A successful geocode may already have
            // removed them and cleared the fields.
            Observable.timer(30, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            Log.e("onCameraChange", "mLocationIsSend 2 = " + mLocation);
                            if (locationManager != null && mLocationGpsListener != null) {
                                locationManager.removeUpdates(mLocationGpsListener);
                                mLocationGpsListener = null;
                            }
                            if (locationManager != null && mLocationNeworkListener != null) {
                                locationManager.removeUpdates(mLocationNeworkListener);
                                mLocationNeworkListener = null;
                            }
                        }
                    });

        } catch (Exception e) {
            // A failure while registering, such as a provider missing from the device, is only
            // logged, and no location is stored.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Goes on to location() only when both permissions are granted. A refusal, or the empty
        // answer of a question still open, is not asked again.
        if (requestCode == LOCATION_REQUEST_CODE && grantResults.length == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

            location();

        }
    }

    /**
     * Switches the visible tab in one transaction. initMenuStyle resets every tab, the chosen tab
     * gets its selected icon and background, its fragment is shown under its tag, and the other
     * four are hidden. As an EventBus subscriber, this method receives any String posted on the
     * bus on the main thread. A String that matches none of the five tags falls to default and
     * commits an empty transaction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectorFragment(String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (tag) {
            case MAIN_FRAGMENT_TAG_SCORES_MAIN:
                initMenuStyle();
                mainMenuScoresIvBg.setVisibility(View.VISIBLE);
                mainMenuScoresIvIcon.setImageResource(R.mipmap.main_menu_tab_scores_sel);
                showFragment(transaction, R.id.main_frame_layout, mScoresMainFragment, MAIN_FRAGMENT_TAG_SCORES_MAIN);

                hideFragment(transaction, mMenuMainFragment);
                hideFragment(transaction, mLiveMainFragment);
                hideFragment(transaction, mFavoriteMainFragment);
                hideFragment(transaction, mPredictorsFragment);
                break;
            case MAIN_FRAGMENT_TAG_MENU_MAIN:
                initMenuStyle();
                mainMenuMenuIvBg.setVisibility(View.VISIBLE);
                mainMenuMenuIvIcon.setImageResource(R.mipmap.main_menu_tab_menu_sel);
                showFragment(transaction, R.id.main_frame_layout, mMenuMainFragment, MAIN_FRAGMENT_TAG_MENU_MAIN);

                hideFragment(transaction, mScoresMainFragment);
                hideFragment(transaction, mLiveMainFragment);
                hideFragment(transaction, mFavoriteMainFragment);
                hideFragment(transaction, mPredictorsFragment);
                break;
            case MAIN_FRAGMENT_TAG_LIVE_MAIN:
                initMenuStyle();
                mainMenuLiveIvBg.setVisibility(View.VISIBLE);
                mainMenuLiveIvIcon.setImageResource(R.mipmap.main_menu_tab_live_sel);
                showFragment(transaction, R.id.main_frame_layout, mLiveMainFragment, MAIN_FRAGMENT_TAG_LIVE_MAIN);

                hideFragment(transaction, mScoresMainFragment);
                hideFragment(transaction, mFavoriteMainFragment);
                hideFragment(transaction, mMenuMainFragment);
                hideFragment(transaction, mPredictorsFragment);
                break;
            case MAIN_FRAGMENT_TAG_FAVORITE_MAIN:
                initMenuStyle();
                mainMenuFavouritesIvBg.setVisibility(View.VISIBLE);
                mainMenuFavouritesIvIcon.setImageResource(R.mipmap.main_menu_tab_favourites_sel);
                showFragment(transaction, R.id.main_frame_layout, mFavoriteMainFragment, MAIN_FRAGMENT_TAG_FAVORITE_MAIN);

                hideFragment(transaction, mScoresMainFragment);
                hideFragment(transaction, mLiveMainFragment);
                hideFragment(transaction, mMenuMainFragment);
                hideFragment(transaction, mPredictorsFragment);
                break;

            case MAIN_FRAGMENT_TAG_PREDICTORS_MAIN:
                initMenuStyle();
                mainMenuPredictorsIvBg.setVisibility(View.VISIBLE);
                mainMenuPredictorsIvIcon.setImageResource(R.mipmap.main_men_predictors_sel);
                showFragment(transaction, R.id.main_frame_layout, mPredictorsFragment, MAIN_FRAGMENT_TAG_PREDICTORS_MAIN);

                hideFragment(transaction, mScoresMainFragment);
                hideFragment(transaction, mLiveMainFragment);
                hideFragment(transaction, mMenuMainFragment);
                hideFragment(transaction, mFavoriteMainFragment);
                break;
            default:
                break;
        }

        // commitAllowingStateLoss lets a switch go through even after the activity state has been
        // saved, such as one caused by a bus event arriving in the background. Such a switch can
        // be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * On re-creation the fragment manager has already restored the fragments added earlier, so
     * they are looked up by tag and reused instead of being added again as copies. Any tag not
     * found, and every fragment on a fresh start, gets a new instance. The fragments are only
     * created here.
     */
    private void initFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mScoresMainFragment = (ScoresMainFragment) getSupportFragmentManager().findFragmentByTag(MAIN_FRAGMENT_TAG_SCORES_MAIN);
            mMenuMainFragment = (MenuMainFragment) getSupportFragmentManager().findFragmentByTag(MAIN_FRAGMENT_TAG_MENU_MAIN);
            mLiveMainFragment = (LiveMainFragment) getSupportFragmentManager().findFragmentByTag(MAIN_FRAGMENT_TAG_LIVE_MAIN);
            mFavoriteMainFragment = (FavoriteMainFragment) getSupportFragmentManager().findFragmentByTag(MAIN_FRAGMENT_TAG_FAVORITE_MAIN);
            mPredictorsFragment = (PredictorsMainFragment) getSupportFragmentManager().findFragmentByTag(MAIN_FRAGMENT_TAG_PREDICTORS_MAIN);
        }
        if (mScoresMainFragment == null) mScoresMainFragment = new ScoresMainFragment();
        if (mMenuMainFragment == null) mMenuMainFragment = new MenuMainFragment();
        if (mLiveMainFragment == null) mLiveMainFragment = new LiveMainFragment();
        if (mFavoriteMainFragment == null) mFavoriteMainFragment = new FavoriteMainFragment();
        if (mPredictorsFragment == null) mPredictorsFragment = new PredictorsMainFragment();
    }

    /**
     * Opens the drawer from the start edge and logs the left-menu event.
     */
    public void openDrawer() {
        mainDrawerLayout.openDrawer(Gravity.START);
        AppsFlyerEventUtil.eventAppsFlyer(mContext,AppsFlyerEventUtil.LEFT_MENU);
    }

    /**
     * Starts a new pass over scoresList from index 0, replacing any queue still in progress. With
     * goal alerts off in settings (the key defaults to on) it returns before touching the queue,
     * and a null or empty list announces nothing.
     */
    public void goalNotice(List<ScoresBean.GroupListBean> scoresList) {
        if (!BaseApplication.getSpUtil().getBoolean("Is_Goal_Alert", true))
            return;
        this.mGoalNoticeScoresList = scoresList;
        mGoalNoticeIndex = 0;
        if (this.mGoalNoticeScoresList != null && this.mGoalNoticeScoresList.size() > 0)
            goalNotice(this.mGoalNoticeScoresList.get(mGoalNoticeIndex));
    }

    /**
     * Announces one goal, then lets the queue move on. It skips straight to nextGoalNotice when
     * the match's last shown score equals this one, or when favourites-only alerts are on and the
     * match is not a stored favourite. Otherwise it plays the sound and vibrates as set, then
     * either shows the popup, whose timers continue the queue 4 s later, or continues at once.
     * Skips call back into this method synchronously, so a run of skipped entries nests one call
     * per entry.
     */
    public void goalNotice(ScoresBean.GroupListBean goalBean) {

        // get returns null for a match never shown, so a match's first goal always passes this
        // check.
        ScoresBean.GroupListBean scoresBean = mAlreadyNoticeScoresList.get(goalBean.getMatchId());
        if (scoresBean != null) {
            // Example: a match last shown at 1-0 is skipped when a later entry is still 1-0, and
            // announced when it is 2-0.
            if (scoresBean.getAScore() == goalBean.getAScore() && scoresBean.getHScore() == goalBean.getHScore()) {
                nextGoalNotice();
                return;
            }
        }
        // Turning alerts off while a queue is running ends the run here without advancing the
        // index.
        if (!BaseApplication.getSpUtil().getBoolean("Is_Goal_Alert", true))
            return;
        if (BaseApplication.getSpUtil().getBoolean("Is_Goal_Alert_Only_Favorice", false)) {
            // A match counts as a favourite only when the local database holds a row for its id.
            if (dataBaseUtils.getFavoriteMatchByMatchId(goalBean.getMatchId()) == null) {
                nextGoalNotice();
                return;
            }
        }
        if (BaseApplication.getSpUtil().getBoolean(C.Is_Goal_Alert_Voice, true))
            startGoalNoticeMusic();
        // Vibrates for 1000 ms, only with vibration on (it is off by default) and only while the
        // main screen is resumed, as onResume and onPause record.
        if (BaseApplication.getSpUtil().getBoolean(C.Is_Goal_Alert_Vibration, false) && BaseApplication.getMainVisible()) {
            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            if (vibrator != null) vibrator.vibrate(1000 * 1);
        }

        // A goal skipped above, or announced without the popup, moves on to the next queued goal at
        // once; with the popup the nested timers below move on.
        if (BaseApplication.getSpUtil().getBoolean(C.Is_Goal_Alert_Popup, true)) {
            mLayoutGoalNotice.setVisibility(View.VISIBLE);
            this.mCurrentGoalNoticeScoreBean = goalBean;
            // Spins the refresh button for the popup's time. See startRefreshAnimation for how the
            // duration becomes a repeat count.
            startRefreshAnimation(3000);
            // A goalPhon of 1 puts the brackets round the home score, and any other value puts
            // them round the away score. Example: home A at 2 and away B at 1 with goalPhon 1
            // gives "【Goal！！！】A [2] - 1 B".
            if (goalBean.goalPhon == 1) {
                mGoalNoticeTv.setText(String.format("【Goal！！！】%s [%s] - %s %s",
                        goalBean.getHName(), goalBean.getHScore(), goalBean.getAScore(), goalBean.getAName()));
            } else {
                mGoalNoticeTv.setText(String.format("【Goal！！！】%s %s - [%s] %s",
                        goalBean.getHName(), goalBean.getHScore(), goalBean.getAScore(), goalBean.getAName()));
            }

            // Hide the popup after 3 s, then show the next queued goal 1 s later
            Observable.timer(3000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            mLayoutGoalNotice.setVisibility(View.GONE);
                            Observable.timer(1000, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            // Reads the fields when the timer fires. If
                                            // goalNotice(List) ran in the meantime, the new list
                                            // and its reset index are the ones stepped through; a
                                            // null list ends the run.
                                            nextGoalNotice();
                                        }
                                    });
                        }
                    });
            // Records the queue entry at the current index under its match id, for the repeat
            // check at the top of this method. Only the popup path records, so goals announced
            // without the popup are not remembered.
            mAlreadyNoticeScoresList.put(mGoalNoticeScoresList.get(mGoalNoticeIndex).getMatchId(), mGoalNoticeScoresList.get(mGoalNoticeIndex));
        } else {
            // Without the popup, the queue moves on at once.
            nextGoalNotice();
        }
    }

    /**
     * Advances the index and announces the next entry if one remains. Past the end, or with no
     * list, the run stops, and the index stays past the end until goalNotice(List) resets it.
     */
    private void nextGoalNotice() {
        mGoalNoticeIndex++;
        if (mGoalNoticeScoresList != null && mGoalNoticeIndex < mGoalNoticeScoresList.size()) {
            goalNotice(mGoalNoticeScoresList.get(mGoalNoticeIndex));
        }
    }

    /**
     * Plays goalNoticeMusic.mp3 from the app's assets. The player is built and prepared
     * synchronously on first use. Later calls rewind it and play again, so a goal arriving during
     * playback restarts the sound instead of overlapping it. An IOException from opening or
     * preparing the asset is logged, and the goal goes on without sound.
     */
    private void startGoalNoticeMusic() {
        try {
            if (mGoalNoticeMediaPlayer == null) {
                AssetFileDescriptor fileDescriptor = getAssets().openFd("goalNoticeMusic.mp3");
                mGoalNoticeMediaPlayer = new MediaPlayer();
                mGoalNoticeMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                mGoalNoticeMediaPlayer.prepare();
                mGoalNoticeMediaPlayer.start();
            } else {
                mGoalNoticeMediaPlayer.seekTo(0);
                mGoalNoticeMediaPlayer.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * One handler for the tab bar, the refresh button, the goal popup and the drawer rows,
     * dispatching on the view id. Drawer rows close the drawer before they act, and most of them
     * log an analytics event. The progress overlay matches no case, so a tap on it is absorbed and
     * does nothing.
     */
    @OnClick({R.id.left_menu_layout_join_vip, R.id.main_layout_progress, R.id.left_menu_layout_icon_name, R.id.left_menu_btn_default_sport,
            R.id.left_menu_btn_logout, R.id.main_btn_refresh, R.id.main_menu_scores, R.id.main_menu_live,
            R.id.main_menu_favourites, R.id.main_menu_menu, R.id.main_menu_predictors, R.id.left_menu_btn_automatic_refresh, R.id.left_menu_btn_soccer,
            R.id.left_menu_btn_info_alert_settings, R.id.left_menu_btn_clear_cache, R.id.left_menu_btn_recommend, R.id.left_menu_btn_privacy_and_cookies,
            R.id.left_menu_btn_contact_us, R.id.left_menu_btn_tell_a_friend, R.id.left_menu_btn_faq, R.id.main_layout_goal_notice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_menu_btn_logout:
                logout();
                break;

            case R.id.left_menu_layout_icon_name:
                // Opens login only for a guest. The login event is logged either way.
                if (BaseApplication.getUserInfo() == null)
                    startActivity(new Intent(mContext, LoginActivity.class));
                AppsFlyerEventUtil.eventAppsFlyer(mContext,AppsFlyerEventUtil.LOGIN);
                break;
            case R.id.left_menu_layout_join_vip:
                    startActivity(new Intent(mContext, JoinVipActivity.class));

                break;
            case R.id.main_btn_refresh:
                startRefreshAnimation(500);
                AppsFlyerEventUtil.eventAppsFlyer(mContext,AppsFlyerEventUtil.CLICK_REFRESH);
                // The refresh goes only to the first visible fragment, checked in this order.
                if (mScoresMainFragment.isVisible()) {
                    mScoresMainFragment.refresh();
                } else if (mMenuMainFragment.isVisible()) {
                    mMenuMainFragment.refresh();
                } else if (mLiveMainFragment.isVisible()) {
                    mLiveMainFragment.refresh();
                } else if (mFavoriteMainFragment.isVisible()) {
                    mFavoriteMainFragment.refresh();
                }else if (mPredictorsFragment.isVisible()) {
                    mPredictorsFragment.refresh();
                }
                break;
            case R.id.main_menu_scores:
                // Tab taps log the tab's name first. The predictors tab below logs nothing.
                eventClickTab("Score");
                selectorFragment(MAIN_FRAGMENT_TAG_SCORES_MAIN);
                break;
            case R.id.main_menu_menu:
                eventClickTab("Menu");
                selectorFragment(MAIN_FRAGMENT_TAG_MENU_MAIN);
                break;
            case R.id.main_menu_live:
                eventClickTab("Live");
                selectorFragment(MAIN_FRAGMENT_TAG_LIVE_MAIN);
                break;
            case R.id.main_menu_favourites:
                eventClickTab("Favourites");
                selectorFragment(MAIN_FRAGMENT_TAG_FAVORITE_MAIN);
                break;
            case R.id.main_menu_predictors:
                selectorFragment(MAIN_FRAGMENT_TAG_PREDICTORS_MAIN);

                break;

            case R.id.left_menu_btn_faq:
                AppsFlyerEventUtil.eventAppsFlyer(mContext,AppsFlyerEventUtil.SETTING_FAQ);
                mainDrawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(this, FaqActivity.class));
                break;
            case R.id.left_menu_btn_default_sport:
                AppsFlyerEventUtil.eventAppsFlyer(mContext,AppsFlyerEventUtil.SETTING_DEFAULT_SPORT);
                mainDrawerLayout.closeDrawer(Gravity.START);
                // Default sport and soccer both return to the scores tab, the only sport this
                // screen offers.
                selectorFragment(MAIN_FRAGMENT_TAG_SCORES_MAIN);
                break;
            case R.id.left_menu_btn_automatic_refresh:
                AppsFlyerEventUtil.eventAppsFlyer(mContext,AppsFlyerEventUtil.SETTING_AUTOMATIC_REFRESH);
                mainDrawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.left_menu_btn_soccer:
                mainDrawerLayout.closeDrawer(Gravity.START);
                selectorFragment(MAIN_FRAGMENT_TAG_SCORES_MAIN);
                break;
            case R.id.left_menu_btn_info_alert_settings:
                AppsFlyerEventUtil.eventAppsFlyer(mContext,AppsFlyerEventUtil.SETTING_INFO_ALERT);
                mainDrawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(this, SettingsInfoAlertActivity.class));
                break;
            case R.id.left_menu_btn_clear_cache:
                AppsFlyerEventUtil.eventAppsFlyer(mContext,AppsFlyerEventUtil.SETTING_CLEAR_CACHE);
                mainDrawerLayout.closeDrawer(Gravity.START);
                // Empties the cache directory but keeps the directory itself, then shows the
                // clear-cache hint.
                deleteContents(getCacheDir());
                PopupWindowHintUtils.showHint(this, "Is_Hid_Clear_Cache_Hint", getResources().getString(R.string.clear_cache_hint));
                break;
            case R.id.left_menu_btn_recommend:
                mainDrawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(mContext, RecommentAppsActivity.class));
                break;
            case R.id.left_menu_btn_privacy_and_cookies:
                AppsFlyerEventUtil.eventAppsFlyer(mContext,AppsFlyerEventUtil.SETTING_PRAVICY_AND_COOKIES);
                mainDrawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(this, ActivityPrivacy.class));
                break;
            case R.id.left_menu_btn_contact_us:
                AppsFlyerEventUtil.eventAppsFlyer(mContext,AppsFlyerEventUtil.SETTING_CONTACT_US);
                mainDrawerLayout.closeDrawer(Gravity.START);
                // Opens a mail chooser addressed to support, with the app name as the subject.
                sendMessage("support@mail.example", "WinScore");
                break;
            case R.id.left_menu_btn_tell_a_friend:
                AppsFlyerEventUtil.eventAppsFlyer(mContext,AppsFlyerEventUtil.SETTING_TELL_A_FRIEND);
                mainDrawerLayout.closeDrawer(Gravity.START);
                sendMessage("", "WinScore");
                break;
            case R.id.main_layout_goal_notice:
                // Until the first popup there is no goal to pass on. With the menu or predictors
                // tab visible, the tap does nothing.
                if (mCurrentGoalNoticeScoreBean != null) {
                    if (mScoresMainFragment.isVisible()) {
                        mScoresMainFragment.goalNotice(mCurrentGoalNoticeScoreBean);
                    } else if (mLiveMainFragment.isVisible()) {
                        mLiveMainFragment.goalNotice(mCurrentGoalNoticeScoreBean);
                    }else if(mFavoriteMainFragment.isVisible()){
                        mFavoriteMainFragment.goalNotice(mCurrentGoalNoticeScoreBean);
                    }
                }
                break;
        }
    }

    /**
     * Logs the tab-click event with the tab name under the key "tab".
     */
    private void eventClickTab(String tab) {
        Map<String, Object> map = new HashMap<>();
        map.put("tab", tab);
        AppsFlyerEventUtil.eventAppsFlyer(mContext,AppsFlyerEventUtil.CLICK_TAB,map);
    }

    /**
     * Spins the refresh button in 500 ms turns. RotateAnimation runs once and then repeats
     * repeatCount more times, so duration / 500 repeats last duration plus 500 ms in all. For
     * example, 500 gives two turns over 1 s, and 3000 gives seven turns over 3.5 s. Integer
     * division rounds down, so 700 also gives one repeat.
     */
    private void startRefreshAnimation(int duration) {
        // Every animation built here has a 500 ms duration. The check therefore restarts an
        // existing animation only for a 500 ms request, and a 3000 ms request always builds a new
        // one.
        if (mainBtnRefresh.getAnimation() == null || (mainBtnRefresh.getAnimation() != null && mainBtnRefresh.getAnimation().getDuration() != duration)) {
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(500);
            rotateAnimation.setRepeatCount(duration / 500);
            rotateAnimation.setFillAfter(false);
            mainBtnRefresh.startAnimation(rotateAnimation);
        } else {
            mainBtnRefresh.getAnimation().start();
        }
    }

    /**
     * Opens the system chooser for an ACTION_SEND intent whose only recipient is address, with the
     * given subject and no body.
     */
    private void sendMessage(String address, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String[] email = {address};
        intent.putExtra(Intent.EXTRA_EMAIL, email);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.setType("plain/text");
        startActivity(Intent.createChooser(intent, "Mail Chooser"));
    }

    /**
     * Deletes what the directory holds, sub-directories included; the directory itself stays.
     */
    private static void deleteContents(File dir) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion. Each entry is emptied before it is deleted because a directory is deleted
        // only when empty. The results of delete are not checked.
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }


    /**
     * Puts all five tabs in their unselected look. selectorFragment calls it before highlighting
     * the chosen tab.
     */
    private void initMenuStyle() {
        mainMenuScoresIvIcon.setImageResource(R.mipmap.main_menu_tab_scores_nor);
        mainMenuLiveIvIcon.setImageResource(R.mipmap.main_menu_tab_live_nor);
        mainMenuFavouritesIvIcon.setImageResource(R.mipmap.main_menu_tab_favourites_nor);
        mainMenuMenuIvIcon.setImageResource(R.mipmap.main_menu_tab_menu_nor);
        mainMenuPredictorsIvIcon.setImageResource(R.mipmap.main_men_predictors_nor);

        mainMenuScoresIvBg.setVisibility(View.GONE);
        mainMenuLiveIvBg.setVisibility(View.GONE);
        mainMenuFavouritesIvBg.setVisibility(View.GONE);
        mainMenuMenuIvBg.setVisibility(View.GONE);
        mainMenuPredictorsIvBg.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes what onCreate set up: leaves EventBus, clears the main-exists flag, stops the VIP
        // countdown and releases the goal sound player.
        EventBus.getDefault().unregister(this);
        BaseApplication.setMainExist(false);
        VersionCheckBean.updateVersionCheck();
        if (mVipEndTimeDisposable != null) {
            mVipEndTimeDisposable.dispose();
            mVipEndTimeDisposable = null;
        }
        if (mGoalNoticeMediaPlayer != null) {
            mGoalNoticeMediaPlayer.release();
            mGoalNoticeMediaPlayer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This flag gates goal vibration. Each resume, not just the first, asks the advert manager
        // to show its alert adverts.
        BaseApplication.setMainVisible(true);
        DkcAdvertManager.sharedGlobalAdvertManage(this).showAlertModels();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on every pause, so goals announced while another screen is on top do not
        // vibrate.
        BaseApplication.setMainVisible(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is offered to the visible fragments in the order scores, live, favourites, menu,
        // predictors, and the first whose onBack returns true consumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mScoresMainFragment != null && mScoresMainFragment.isVisible()) {
                if (mScoresMainFragment.onBack())
                    return true;
            }
            if(mLiveMainFragment != null && mLiveMainFragment.isVisible()){
                if (mLiveMainFragment.onBack())
                    return true;
            }
            if(mFavoriteMainFragment != null && mFavoriteMainFragment.isVisible()){
                if (mFavoriteMainFragment.onBack())
                    return true;
            }
            if(mMenuMainFragment != null && mMenuMainFragment.isVisible()){
                if (mMenuMainFragment.onBack())
                    return true;
            }
            if(mPredictorsFragment != null && mPredictorsFragment.isVisible()){
                if (mPredictorsFragment.onBack())
                    return true;
            }
            // When no fragment consumes the key, the task moves to the background instead of the
            // activity finishing, so the screen comes back as it was. moveTaskToBack(false) acts
            // only when this activity is the root of its task.
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Fetches the signed-in user from the server and passes the result to onLoginCallback. A 401
     * clears the stored user and shows the guest look. Other HTTP errors change nothing. A failure
     * to get data falls back to the user already stored, which may be null.
     */
    private void updateUserInfo() {
        AccountModel.getUserInfo(new BaseNormalCallBack() {
            @Override
            public void onHttpException(int code, String msg) {
                if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    BaseApplication.setUserInfo(null);
                    onLoginCallback(null);
                }
            }

            @Override
            public void onGetDataFailure(String msg) {
                onLoginCallback(BaseApplication.getUserInfo());
            }

            @Override
            public void onGetDataSucceed(BaseBean baseBean) {
                // The cast relies on the account call delivering a UserInfoBean on success.
                UserInfoBean userInfoBean = (UserInfoBean) baseBean;
                BaseApplication.setUserInfo(userInfoBean);
                onLoginCallback(userInfoBean);
            }
        });
    }

    /**
     * Logs out on the server with the progress overlay up. On success the stored user is cleared
     * and the drawer shows the guest look. On either failure path a toast reports the failure and
     * the user stays signed in. Every path hides the overlay.
     */
    private void logout() {
        if (mLayoutProgress.getVisibility() == View.VISIBLE) return;
        mLayoutProgress.setVisibility(View.VISIBLE);
        AccountModel.logout(new BaseNormalCallBack() {
            @Override
            public void onHttpException(int code, String msg) {
                ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.logout_failure));
                mLayoutProgress.setVisibility(View.GONE);
            }

            @Override
            public void onGetDataFailure(String msg) {
                ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.logout_failure));
                mLayoutProgress.setVisibility(View.GONE);
            }

            @Override
            public void onGetDataSucceed(BaseBean baseBean) {
                BaseApplication.setUserInfo(null);
                onLoginCallback(null);
                mLayoutProgress.setVisibility(View.GONE);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginCallback(UserInfoBean bean) {
        if (mPredictorsFragment != null && mPredictorsFragment.isAdded() && mPredictorsFragment.getPredictorsFragment() != null
                && mPredictorsFragment.getPredictorsFragment().isAdded()) {
            mPredictorsFragment.getPredictorsFragment().onLoginCallback(bean);
        }

        if (bean == null) {
            Glide.with(mContext)
                    .load(R.mipmap.ic_launcher)
                    .apply(new RequestOptions().circleCrop())
                    .into(leftMenuIvIcon);
            leftMenuTvVipTime.setVisibility(View.GONE);
            leftMenuIvVip.setVisibility(View.GONE);
            leftMenuTvName.setText("Login");
            // INVISIBLE rather than GONE keeps the logout row's space in the layout.
            mLayoutLogout.setVisibility(View.INVISIBLE);
        } else {
            mLayoutLogout.setVisibility(View.VISIBLE);
            // An avatar that is null or empty falls back to the launcher icon, the same image a
            // guest gets.
            if (bean.getData().getAvatar() != null && !TextUtils.isEmpty(bean.getData().getAvatar())) {
                Glide.with(mContext)
                        .load(bean.getData().getAvatar())
                        .apply(new RequestOptions().circleCrop())
                        .into(leftMenuIvIcon);
            } else {
                Glide.with(mContext)
                        .load(R.mipmap.ic_launcher)
                        .apply(new RequestOptions().circleCrop())
                        .into(leftMenuIvIcon);
            }
            leftMenuTvName.setText(bean.getData().getUsername());
            // Only paying and temporary VIP types get the badge and countdown. Every other type
            // hides both.
            if (bean.getData().getVipType() == UserType.VIP_TYPE_PAY || bean.getData().getVipType() == UserType.VIP_TYPE_TEMPORARY) {
                leftMenuIvVip.setVisibility(View.VISIBLE);
                leftMenuTvVipTime.setVisibility(View.VISIBLE);
                // Each call replaces the running countdown, so repeated logins never leave two
                // intervals writing the same text.
                if (mVipEndTimeDisposable != null) {
                    mVipEndTimeDisposable.dispose();
                    mVipEndTimeDisposable = null;
                }
                // Count down the remaining VIP time once per second
                mVipEndTimeDisposable = Observable.interval(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // getVipExpire is in seconds and is scaled to milliseconds.
                                // BaseApplication.getCurrentTime is used as milliseconds. Both are
                                // read again on every tick.
                                Date endTime = new Date(bean.getData().getVipExpire() * 1000L);
                                Date currentTime = new Date(BaseApplication.getCurrentTime());
                                long days = 0;
                                long t = endTime.getTime() - currentTime.getTime();
                                // Once the time has passed, the VIP marks are hidden and the
                                // interval is disposed so that no later tick runs. The first tick
                                // comes 1 s after subscribe, so the field already holds this
                                // subscription.
                                if (t < 0) {
                                    leftMenuTvVipTime.setVisibility(View.GONE);
                                    leftMenuIvVip.setVisibility(View.GONE);
                                    mVipEndTimeDisposable.dispose();
                                }
                                // Splits t milliseconds into whole days plus zero-padded hours,
                                // minutes and seconds of the remainder. Example: t = 90,061,000
                                // gives days 1, hours 25 - 24 = 1 shown as "01", minutes 1501 -
                                // 1440 - 60 = 1 shown as "01", and seconds 90061 - 86400 - 3600 -
                                // 60 = 1 shown as "01", so the text reads "VIP End in：1D
                                // 01:01:01".
                                days = t / (1000 * 60 * 60 * 24);
                                String hh = String.format(((t / (1000 * 60 * 60)) - (days * 24) >= 10) ? "%s" : "0%s", (t / (1000 * 60 * 60)) - (days * 24));
                                String mm = String.format(((t / (1000 * 60)) - (days * 24 * 60) - (((t / (1000 * 60 * 60)) - (days * 24)) * 60) >= 10) ? "%s" : "0%s", ((t / (1000 * 60)) - (days * 24 * 60) - (((t / (1000 * 60 * 60)) - (days * 24)) * 60)));
                                String ss = String.format(((t / (1000)) - (days * 24 * 60 * 60) - (((t / (1000 * 60 * 60)) - (days * 24)) * 60 * 60) - (((t / (1000 * 60)) - (days * 24 * 60) - (((t / (1000 * 60 * 60)) - (days * 24)) * 60))) * 60 < 10) ? "0%s" : "%s",
                                        ((t / (1000)) - (days * 24 * 60 * 60) - (((t / (1000 * 60 * 60)) - (days * 24)) * 60 * 60) - (((t / (1000 * 60)) - (days * 24 * 60) - (((t / (1000 * 60 * 60)) - (days * 24)) * 60))) * 60));
                                leftMenuTvVipTime.setText(String.format("VIP End in：%sD %s:%s:%s", days, hh, mm, ss));
                            }
                        });
            } else {
                leftMenuIvVip.setVisibility(View.GONE);
                leftMenuTvVipTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles fixes from either provider. Each fix replaces mLocation and starts a geocode on the
     * io scheduler. Back on the main thread, the first address is stored in BaseApplication and
     * both listeners are removed, which ends the lookup before the 30 s timer does. An empty
     * result keeps the listeners, so a later fix can try again. A geocoder error reaches the error
     * consumer and is only logged.
     */
    private class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(final Location location) {
            mLocation = location;
            if (mLocation != null) {
                final Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
                Observable.create(new ObservableOnSubscribe<List<Address>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<Address>> emitter) throws Exception {
                        Log.e("onCameraChange", "address getLatitude = " + location.getLatitude() + " ,getLongitude = " + location.getLongitude());
                        // Asks for at most one address. getFromLocation blocks and can throw
                        // IOException, which is why it runs off the main thread.
                        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        emitter.onNext(addresses);
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<Address>>() {
                            @Override
                            public void accept(List<Address> addresses) throws Exception {

                                if (!addresses.isEmpty()) {
                                    BaseApplication.setLocation(addresses.get(0));

                                    if (mLocationManager != null && mLocationGpsListener != null) {
                                        mLocationManager.removeUpdates(mLocationGpsListener);
                                        mLocationGpsListener = null;
                                    }
                                    if (mLocationManager != null && mLocationNeworkListener != null) {
                                        mLocationManager.removeUpdates(mLocationNeworkListener);
                                        mLocationNeworkListener = null;
                                    }
                                }

                                // Nothing past this point runs for an empty result.
                                if (addresses.isEmpty()) return;
                                org.json.JSONObject jsonObject = new org.json.JSONObject();
                                jsonObject.put("address", addresses.get(0).getAddressLine(0));
                                jsonObject.put("Longitude ", addresses.get(0).getLongitude());
                                jsonObject.put("Latitude ", addresses.get(0).getLatitude());
                                org.json.JSONObject postal = new org.json.JSONObject();
                                postal.put("City", addresses.get(0).getLocality());
                                postal.put("Country", addresses.get(0).getCountryName());
                                postal.put("CountryCode", addresses.get(0).getCountryCode());
                                postal.put("Name", addresses.get(0).getFeatureName());
                                postal.put("State", addresses.get(0).getAdminArea());
                                postal.put("Street", addresses.get(0).getFeatureName());
                                postal.put("Thoroughfare", addresses.get(0).getFeatureName());
                                postal.put("SubLocality", "");
                                jsonObject.put("addressDictionary", postal);
                                for (Address address : addresses) {
                                    if (address == null) {
                                    } else {
                                        Log.e("onCameraChange", "得到位置当前" + addresses + "'\n" + "经度：" + address.getLongitude() + "\n" + "纬度：" + address.getLatitude() + "\n" + "纬度：" + "国家：" + address.getCountryName() + "\ncode：" + address.getCountryCode() + "\n城市：" + address.getLocality() + "\n名称：" + address.getAddressLine(1) + "\n街道：" + address.getAddressLine(0) + " , bu = " + address.getExtras());
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.e("onCameraChange", "getAddre err = " + throwable.getLocalizedMessage());
                                throwable.printStackTrace();
                            }
                        });
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }
}
