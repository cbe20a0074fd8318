/*
 * Shows a refreshable list of recommended apps and lets each row download, install or open its
 * app, or open its link. A presenter fetches the list and calls updateData, which builds a fresh
 * adapter whose rows each carry a DownloadAppManager.DownloadInfoBean holding that row's state.
 * Two feeds then keep rows current: the download manager calls updateDownloadInfo as downloads
 * change, and PackageReceiver.AppUpdateBean events arriving over EventBus mark rows installed or
 * removed by matching package names. A row's package name, read from a downloaded APK when the
 * list lacks one, is what lets those install and removal events find the row.
 */
package com.prirotec.winscore.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotec.winscore.R;
import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.impl.BaseNormalView;
import com.prirotec.winscore.manager.DownloadAppManager;
import com.prirotec.winscore.model.AppRecommendListModel;
import com.prirotec.winscore.presenter.AppsRecommedPresenter;
import com.prirotec.winscore.receive.PackageReceiver;
import com.prirotec.winscore.ui.adapter.AppsRecommendRvAdapter;
import com.prirotec.winscore.utils.ActivityJumpUtils;
import com.prirotec.winscore.utils.AppUtil;
import com.prirotec.winscore.utils.AppsFlyerEventUtil;
import com.prirotec.winscore.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommentAppsActivity extends BaseActivity implements
        BaseNormalView, DownloadAppManager.DownloadInfoObserver {
    @BindView(R.id.apps_rv)
    RecyclerView appsRv;
    @BindView(R.id.apps_refresh_layout)
    SmartRefreshLayout appsRefreshLayout;
    @BindView(R.id.include_state_layout)
    RelativeLayout includeStateLayout;

    private AppsRecommendRvAdapter mAdapter;
    private final PackageReceiver mPackageReceiver = new PackageReceiver();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(getResources().getColor(R.color.background_181e3f));
        setContentView(R.layout.activity_recommend);
        // Must follow setContentView so that the @BindView fields find their views; all later code
        // uses them.
        ButterKnife.bind(this);


        appsRv.setLayoutManager(new LinearLayoutManager(RecommentAppsActivity.this));
        final AppsRecommedPresenter presenter = new AppsRecommedPresenter(this, includeStateLayout, appsRefreshLayout, appsRefreshLayout);
        presenter.getAppRecommendList(false);

        // When getAppRecommendList(true) returns true, the spinner is closed right here. Otherwise
        // it stays open until updateData, onHttpException or onRefreshFailure closes it.
        appsRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (presenter.getAppRecommendList(true)) {
                appsRefreshLayout.finishRefresh();
            }
        });

        // Registers this screen for download state changes, which arrive in updateDownloadInfo.
        DownloadAppManager.getInstance(this).addDownloadInfoObserver(this);
        // Package broadcasts reach only receivers registered at run time (Android 8+), so the
        // rows hear installs and removals while this screen exists.
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so the filter matches them only once this
        // scheme is added; without it, none of the three actions would be received.
        filter.addDataScheme("package");
        registerReceiver(mPackageReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate, the receiver and the EventBus subscription.
        unregisterReceiver(mPackageReceiver);
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void updateData(BaseBean baseBean) {
        appsRefreshLayout.finishRefresh();
        AppRecommendListModel bean = (AppRecommendListModel) baseBean;
        // A new adapter replaces the old one on each successful load, so a pull to refresh
        // rebuilds every row from the fetched data and from the DownloadInfoBean each row carries.
        mAdapter = new AppsRecommendRvAdapter(RecommentAppsActivity.this, bean.getData()) {
            @Override
            public void onClickDownload(AppRecommendListModel.DataBean dataBean) {
                //自动识别下载
                if (StringUtils.isEmpty(dataBean.getDownloadUrl())) {
                    return;
                }
                // A row takes the download path when its URL names an .apk file or its app is
                // already installed. Any other URL opens in the system browser and returns before
                // the analytics event. For example, a URL ending in game.apk with state LOADERROR
                // starts loadApk again, while a plain web page opens externally.
                if (dataBean.getDownloadUrl().contains(".apk") || dataBean.getDownloadInfoBean().state == DownloadAppManager.DownloadInfoBean.STATE_ISINSTALL) {
                    //判断下载或暂停或安装可以操作
                    if (dataBean.getDownloadInfoBean().state == DownloadAppManager.DownloadInfoBean.STATE_NOTLOAD || dataBean.getDownloadInfoBean().state == DownloadAppManager.DownloadInfoBean.STATE_LOADERROR) {
                        // Downloads start only from the not-loaded or failed states. A state that
                        // matches none of these three branches does nothing, yet the event below
                        // is still sent.
                        DownloadAppManager.getInstance(RecommentAppsActivity.this).loadApk(dataBean.getId(), dataBean.getDownloadUrl());
                    } else if (dataBean.getDownloadInfoBean().state == DownloadAppManager.DownloadInfoBean.STATE_LOADSUCCEED) {
                        //校验 安卓8.0 权限
                        ((BaseActivity) RecommentAppsActivity.this.mContext).checkIsAndroidO((dataBean.getDownloadInfoBean()).file);
                    } else if (dataBean.getDownloadInfoBean().state == DownloadAppManager.DownloadInfoBean.STATE_ISINSTALL) {
                        // When the list gave no package name, it is read from the downloaded APK
                        // and stored on both beans, so later install and removal events can match
                        // this row by its bundle id.
                        if (StringUtils.isEmpty(dataBean.getBundleId())) {
                            String packName = AppUtil.getApkPackageName(RecommentAppsActivity.this.mContext, dataBean.getDownloadInfoBean().file.getAbsolutePath());
                            if (packName != null) {
                                //保存获取到的包名
                                dataBean.getDownloadInfoBean().packName = packName;
                                //保存获取到的包名
                                dataBean.setBundleId(packName);
                                //启动app主页面
                                Intent intent = RecommentAppsActivity.this.mContext.getPackageManager().getLaunchIntentForPackage(packName);
                                // getLaunchIntentForPackage returns null for a package that has no
                                // launcher activity, so the app is started only when an intent
                                // comes back.
                                if (intent != null) {
                                    startActivity(intent);
                                }
                            }
                        } else {
                            //启动app主页面
                            Intent intent = RecommentAppsActivity.this.mContext.getPackageManager().getLaunchIntentForPackage(dataBean.getBundleId());
                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                    }
                } else {
                    //跳转到普通H5页面
                    ActivityJumpUtils.jump(RecommentAppsActivity.this.mContext, ActivityJumpUtils.ACTIVITY_JUMP_TYPE_SYSTEM_BROWSER, 0, dataBean.getDownloadUrl(), false);
                    return;
                }

                // Only the download, install and open paths reach this point; the event records
                // the row's title.
                Map<String, Object> map = new HashMap<>();
                map.put("title", dataBean.getTitle());
                AppsFlyerEventUtil.eventAppsFlyer(RecommentAppsActivity.this.mContext, AppsFlyerEventUtil.RECOMMENDED_APPS_, map);
            }
        };
        appsRv.setAdapter(mAdapter);
    }

    @Override
    public void loadMoreFailure() {

    }

    @Override
    public void onHttpException(String msg) {
        // Failures close the spinner too, so a failed refresh does not leave it spinning.
        appsRefreshLayout.finishRefresh();
    }

    @Override
    public void onRefreshFailure(String msg) {
        appsRefreshLayout.finishRefresh();
    }

    @Override
    public void updateDownloadInfo(DownloadAppManager.DownloadInfoBean downloadInfoBean) {

        appsRefreshLayout.finishRefresh();
        if (mAdapter != null) {
            // Every row whose id equals the bean's id is updated, because the loop does not stop
            // at the first match.
            for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                if (mAdapter.getDataList().get(i).getId() == downloadInfoBean.id) {
                    //判断包名
                    if (downloadInfoBean.state == DownloadAppManager.DownloadInfoBean.STATE_LOADSUCCEED
                            && StringUtils.isEmpty(downloadInfoBean.packName)
                            && downloadInfoBean.file != null
                            && downloadInfoBean.file.exists()) {
                        // A finished download with no known package name gets one read from the
                        // APK file, the same rule the click handler follows, so onAppUpdate can
                        // match this row later.
                        String packName = AppUtil.getApkPackageName(this, downloadInfoBean.file.getAbsolutePath());
                        if (packName != null) {
                            //保存获取到的包名
                            downloadInfoBean.packName = packName;
                            //保存获取到的包名
                            mAdapter.getDataList().get(i).setBundleId(packName);
                        }
                    }
                    mAdapter.getDataList().get(i).setDownloadInfoBean(downloadInfoBean);
                    // notifyItemChanged redraws only row i instead of the whole list.
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Runs on the main thread, so the adapter can be changed and notified directly. Rows without a
     * bundle id are never matched, so such a row stays unchanged when its app is installed or
     * removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppUpdate(PackageReceiver.AppUpdateBean updateBean) {
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                AppRecommendListModel.DataBean dataBean = mAdapter.getDataList().get(i);
                //根据包名判断更新页面包名应用是否安装
                if (dataBean.getBundleId() != null && dataBean.getBundleId().equals(updateBean.packName)) {
                    if (updateBean.state == PackageReceiver.AppUpdateBean.APP_UPDATE_TYPE_INSTALL) {
                        //安装
                        DownloadAppManager.DownloadInfoBean infoBean = dataBean.getDownloadInfoBean();
                        if (infoBean != null && infoBean.disposable != null) {
                            infoBean.disposable.dispose();//停止监听
                        }
                        // A row with no bean of its own takes the download manager's record for
                        // its package name.
                        if (infoBean == null) {
                            infoBean = DownloadAppManager.getInstance(this).getDownloadInfoForPackName(dataBean.getBundleId());
                        }

                        infoBean.state = DownloadAppManager.DownloadInfoBean.STATE_ISINSTALL;
                        mAdapter.getDataList().get(i).setDownloadInfoBean(infoBean);
                        mAdapter.notifyItemChanged(i);
                    } else if (updateBean.state == PackageReceiver.AppUpdateBean.APP_UPDATE_TYPE_REMOVED) {
                        DownloadAppManager.DownloadInfoBean infoBean = dataBean.getDownloadInfoBean();
                        if (infoBean == null) {
                            infoBean = DownloadAppManager.getInstance(this).getDownloadInfoForPackName(dataBean.getBundleId());
                        }
                        // Removal resets the row to not loaded, so its button offers a fresh
                        // download.
                        infoBean.state = DownloadAppManager.DownloadInfoBean.STATE_NOTLOAD;
                        mAdapter.getDataList().get(i).setDownloadInfoBean(infoBean);
                        mAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }
}
