package com.prirotec.winscore.model;

import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.BaseSubscriber;
import com.prirotec.winscore.bean.ReceiveVipBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;
import com.prirotec.winscore.utils.MD5Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VipModel {

    /**
     * Claims the free VIP reward after a share. time is the current time in seconds and sign its
     * MD5. The ReceiveVipBean reply is passed on unchanged, and callbacks run on the main thread.
     */
    public static void receiveVip(BaseNormalCallBack callBack) {
        long time = BaseApplication.getCurrentTime() / 1000;
        BaseRetrofit.getRetrofit().receiveVip(time, MD5Utils.md5(String.valueOf(time)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ReceiveVipBean>() {

                    @Override
                    public void onNext(ReceiveVipBean receiveVipBean) {
                        callBack.onGetDataSucceed(receiveVipBean);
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
