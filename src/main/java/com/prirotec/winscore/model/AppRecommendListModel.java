package com.prirotec.winscore.model;

import com.prirotec.winscore.base.BaseSubscriber;
import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;
import com.prirotec.winscore.manager.DownloadAppManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Reply of GET /v1/info/recommend: the recommended apps.
 */
public class AppRecommendListModel extends BaseBean<List<AppRecommendListModel.DataBean>> {

    /**
     * Recommendation list type asked for: 2 is Android, as in the platform parameter.
     */
    private static final int RECOMMEND_TYPE_ANDROID = 2;

    public static void getAppRecommendList(BaseNormalCallBack callBack) {
        BaseRetrofit.getRetrofit().getAppRecommentList(RECOMMEND_TYPE_ANDROID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AppRecommendListModel>() {

                    @Override
                    public void onNext(AppRecommendListModel appRecommendListModel) {
                        callBack.onGetDataSucceed(appRecommendListModel);
                    }

                    @Override
                    public void onHttpException(int code, String message) {
                        callBack.onHttpException(code, message);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        callBack.onGetDataFailure(throwable.getMessage());
                    }
                });
    }

    public static class DataBean {
        private int id;
        /**
         * Android package name; may be empty until read from the downloaded APK.
         */
        private String bundleId;
        private String title;
        private String description;
        /**
         * Icon URL.
         */
        private String pic;
        /**
         * An APK URL (contains ".apk") or a web page.
         */
        private String downloadUrl;
        /**
         * Download state attached by the adapter; not part of the reply (transient, so Gson skips
         * it).
         */
        private transient DownloadAppManager.DownloadInfoBean downloadInfoBean;

        public int getId() {
            return id;
        }

        public String getBundleId() {
            return bundleId;
        }

        public void setBundleId(String bundleId) {
            this.bundleId = bundleId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPic() {
            return pic;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public DownloadAppManager.DownloadInfoBean getDownloadInfoBean() {
            return downloadInfoBean;
        }

        public void setDownloadInfoBean(DownloadAppManager.DownloadInfoBean downloadInfoBean) {
            this.downloadInfoBean = downloadInfoBean;
        }
    }
}
