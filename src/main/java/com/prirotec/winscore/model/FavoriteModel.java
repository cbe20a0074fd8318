/*
 * Adds and removes favorites on the server by type and id, with wrappers that fix the type to 2
 * for matches and 1 for leagues. Each call runs on the io scheduler and observes on the main
 * thread. Every result and error ends in an empty handler, so the calls are fire-and-forget and no
 * reply or failure reaches the caller.
 */
package com.prirotec.winscore.model;

import com.prirotec.winscore.base.BaseSubscriber;
import com.prirotec.winscore.bean.BaseBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FavoriteModel {


    public static void favoriteAddMatch(int id) {
        favoriteAdd(2, id);
    }

    public static void favoriteAddLeague(int id) {
        favoriteAdd(1, id);
    }

    /**
     * type and id are sent unchanged and are not checked here, so any int reaches the server.
     */
    public static void favoriteAdd(int type, int id) {
        BaseRetrofit.getRetrofit().favoriteAdd(type, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseBean>() {
                    @Override
                    public void onException(Throwable throwable) {

                    }

                    @Override
                    public void onHttpException(int code, String message) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {

                    }
                });
    }

    public static void favoriteRemoveMatch(int id) {
        favoriteRemove(2, id);
    }

    public static void favoriteRemoveLeague(int id) {
        favoriteRemove(1, id);
    }

    /**
     * Uses the same type values as favoriteAdd, and whatever happens when an entry that was never
     * added is removed is up to the server.
     */
    public static void favoriteRemove(int type, int id) {
        BaseRetrofit.getRetrofit().favoriteRemove(type, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseBean>() {
                    @Override
                    public void onException(Throwable throwable) {

                    }

                    @Override
                    public void onHttpException(int code, String message) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {

                    }
                });
    }

}
