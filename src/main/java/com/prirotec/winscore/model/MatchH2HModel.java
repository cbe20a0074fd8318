/*
 * Loads head-to-head data for a match in three variants that differ only in the type sent:
 * getMatchH2HToHost sends 1, ToHead sends 2 and ToGuest sends 3. The call runs on the io
 * scheduler, and a MatchH2HBean is delivered to a BaseNormalCallBack on the main thread.
 */
package com.prirotec.winscore.model;

import com.prirotec.winscore.base.BaseSubscriber;
import com.prirotec.winscore.bean.MatchH2HBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MatchH2HModel {

    public static void getMatchH2HToHost(int matchId, BaseNormalCallBack callBack) {
        getMatchH2H(matchId, 1, callBack);
    }

    public static void getMatchH2HToHead(int matchId, BaseNormalCallBack callBack) {
        getMatchH2H(matchId, 2, callBack);
    }

    public static void getMatchH2HToGuest(int matchId, BaseNormalCallBack callBack) {
        getMatchH2H(matchId, 3, callBack);
    }

    /**
     * Being private, only the three wrappers choose type. Each request also sends the fixed value
     * 100 as its third argument, which callers cannot change. Failures reach the callback either
     * as an HTTP code and message or as the throwable's message.
     */
    private static void getMatchH2H(int matchId, int type, BaseNormalCallBack callBack) {
        BaseRetrofit.getRetrofit().getMatchH2H(matchId, type, 100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MatchH2HBean>() {

                    @Override
                    public void onNext(MatchH2HBean matchH2HBean) {
                        callBack.onGetDataSucceed(matchH2HBean);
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
