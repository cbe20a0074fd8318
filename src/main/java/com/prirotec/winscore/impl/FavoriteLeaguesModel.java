/*
 * Fetches the league list for one league id and hands the outcome to a BaseNormalCallBack. The
 * request runs on the IO scheduler and every callback runs on the Android main thread, so a
 * callback may update views directly.
 */
package com.prirotec.winscore.impl;

import com.prirotec.winscore.base.BaseSubscriber;
import com.prirotec.winscore.bean.LeaguesListBean;
import com.prirotec.winscore.model.BaseRetrofit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FavoriteLeaguesModel {
    public static void getFavoriteLeaguesList(String leagueId, final BaseNormalCallBack callBack){
        // HTTP errors reach the caller with their status code. Any other exception reaches
        // onGetDataFailure with only its message, and that message may be null.
        BaseRetrofit.getRetrofit().getLeagueList(leagueId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<LeaguesListBean>() {
            @Override
            public void onNext(LeaguesListBean leaguesListBean) {
                callBack.onGetDataSucceed(leaguesListBean);
            }

            @Override
            public void onHttpException(int code, String message) {
                callBack.onHttpException(code, message);
            }

            @Override
            public void onException(Throwable e) {
                callBack.onGetDataFailure(e.getMessage());
            }
        });
    }



}
