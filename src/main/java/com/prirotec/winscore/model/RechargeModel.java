/*
 * Wraps three recharge requests: listing the options, starting a recharge for a fee id and
 * reporting a payment result back to the server. Each runs on the io scheduler and delivers on the
 * main thread. Each passes the reply bean, an HTTP code and message, or a throwable's message to a
 * BaseNormalCallBack. The status constants hold the three record states as 0, 1 and 2.
 */
package com.prirotec.winscore.model;

import com.prirotec.winscore.base.BaseSubscriber;
import com.prirotec.winscore.bean.RechargeGoBean;
import com.prirotec.winscore.bean.RechargeListBean;
import com.prirotec.winscore.bean.UserInfoBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RechargeModel {

    /**
     * These are plain int values, so a status from elsewhere compares against them with ==, and
     * any value other than 0, 1 or 2 matches none of them.
     */
    public final static int BUSI_RECHARGE_RECORD_STATUS_INIT = 0;
    public final static int BUSI_RECHARGE_RECORD_STATUS_DONE = 1;
    public final static int BUSI_RECHARGE_RECORD_STATUS_FAIL = 2;


    public static void getRechargeList(BaseNormalCallBack callBack) {
        BaseRetrofit.getRetrofit().getRechargeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<RechargeListBean>() {

                    @Override
                    public void onNext(RechargeListBean rechargeListBean) {
                        callBack.onGetDataSucceed(rechargeListBean);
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


    /**
     * feeId is sent without any check, so picking a valid id is up to the caller, and the
     * RechargeGoBean reply is handed over unchanged.
     */
    public static void rechargeGo(int feeId, BaseNormalCallBack callBack) {
        BaseRetrofit.getRetrofit().rechargeGo(feeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<RechargeGoBean>() {

                    @Override
                    public void onNext(RechargeGoBean rechargeGoBean) {
                        callBack.onGetDataSucceed(rechargeGoBean);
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


    /**
     * key, merchant, status and amount are forwarded unchanged, with amount as an int. The reply
     * is read as a UserInfoBean, so the caller receives user data rather than a recharge record.
     */
    public static void rechargeCallback(String key, String merchant, String status, int amount, BaseNormalCallBack callBack) {
        BaseRetrofit.getRetrofit().rechargeCallback(key, merchant, status, amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UserInfoBean>() {

                    @Override
                    public void onNext(UserInfoBean userRechargeBean) {
                        callBack.onGetDataSucceed(userRechargeBean);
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
