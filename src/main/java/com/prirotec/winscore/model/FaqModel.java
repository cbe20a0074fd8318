/*
 * Fetches the FAQ through BaseRetrofit's shared ApiService on the io scheduler and reports to a
 * BaseNormalCallBack on the main thread.
 */
package com.prirotec.winscore.model;

import com.prirotec.winscore.base.BaseSubscriber;
import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FaqModel {


    /**
     * The reply reaches the caller as a plain BaseBean, so reading the entries is the caller's
     * job. Failures arrive either as an HTTP code and message or as the throwable's message alone,
     * which may be null.
     */
    public static void getFaq(BaseNormalCallBack callBack) {
        BaseRetrofit.getRetrofit().getFAQ()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseBean>() {

                    @Override
                    public void onNext(BaseBean baseBean) {
                        callBack.onGetDataSucceed(baseBean);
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
