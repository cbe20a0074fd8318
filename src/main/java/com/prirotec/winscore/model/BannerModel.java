/*
 * Requests banner data for a position and delivers it as an AdAlertViewModel, in two variants that
 * differ only in the callback type they report to. Both send fixed values for every argument
 * except position, run the call on the io scheduler and deliver on the main thread.
 */
package com.prirotec.winscore.model;

import android.util.Log;

import com.prirotec.winscore.banner.AdAlertViewModel;
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.BaseSubscriber;
import com.prirotec.winscore.impl.BannerCallBack;
import com.prirotec.winscore.impl.BaseNormalCallBack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BannerModel {

    /**
     * bannerCallBack hears only of success, because HTTP and other errors end in the empty
     * handlers below without any callback. A caller must not wait for a failure signal.
     */
    public static void getBanner(int position, final BannerCallBack bannerCallBack){
        BaseApplication.getLocation();
        // The logged values mirror the fixed arguments of the request below rather than any value
        // read at run time.
        Log.i("mytest", "location = " + position + " , countryCode = BR , country =  , province =  , city = ");
        BaseRetrofit.getRetrofit().getBanner(position, "BR", "", "", "", 0, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AdAlertViewModel>() {
                    @Override
                    public void onNext(AdAlertViewModel adAlertViewModel) {
                        bannerCallBack.onGetBannerSucceed(adAlertViewModel);
                    }

                    @Override
                    public void onHttpException(int code, String message) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });

    }

    /**
     * Same request as above, reported in the BaseNormalCallBack style: the reply as a BaseBean, and
     * failures to onHttpException and onGetDataFailure.
     */
    public static void getBanner(int position, final BaseNormalCallBack callBack) {
        // Unlike the overload above, this one makes no location call, writes no log line and
        // forwards failures, so it suits callers that must know when no banner arrives.
        BaseRetrofit.getRetrofit().getBanner(position, "BR", "", "", "", 0, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AdAlertViewModel>() {
                    @Override
                    public void onNext(AdAlertViewModel adAlertViewModel) {
                        callBack.onGetDataSucceed(adAlertViewModel);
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

}
