/*
 * Loads a match's standings table in three variants that differ only in the type sent:
 * getMatchTableTotal sends 1, Home sends 2 and Away sends 3. The call runs on the io scheduler,
 * and a MatchTableBean is delivered to a BaseNormalCallBack on the main thread.
 */
package com.prirotec.winscore.model;

import com.prirotec.winscore.base.BaseSubscriber;
import com.prirotec.winscore.bean.MatchTableBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MatchTableModel {

    public static void getMatchTableTotal(int matchId, BaseNormalCallBack callBack) {
        getMatchTable(matchId, 1, callBack);
    }

    public static void getMatchTableHome(int matchId, BaseNormalCallBack callBack) {
        getMatchTable(matchId, 2, callBack);
    }

    public static void getMatchTableAway(int matchId, BaseNormalCallBack callBack) {
        getMatchTable(matchId, 3, callBack);
    }

    /**
     * Being private, only those wrappers pick the type. Errors reach the callback either as an
     * HTTP code and message or as the throwable's message, which may be null.
     */
    private static void getMatchTable(int matchId, int type, BaseNormalCallBack callBack) {
        BaseRetrofit.getRetrofit().getMatchTable(matchId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MatchTableBean>() {

                    @Override
                    public void onNext(MatchTableBean matchTableBean) {
                        callBack.onGetDataSucceed(matchTableBean);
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
