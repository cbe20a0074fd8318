/*
 * Fetches one page of the project list for a type string and delivers the PrejectListBean to a
 * BaseNormalCallBack, requesting on the io scheduler and calling back on the main thread.
 */
package com.prirotec.winscore.model;

import com.prirotec.winscore.base.BaseSubscriber;
import com.prirotec.winscore.bean.PrejectListBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ProjectModel {


    /**
     * type and pageIndex are sent unchanged with a constant 20 after them. Nothing here checks the
     * index or tracks which page comes next, so that state belongs to the caller.
     */
    public static void getProjectList(String type, int pageIndex, BaseNormalCallBack callBack) {
        BaseRetrofit.getRetrofit().getProjectList(type, pageIndex, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<PrejectListBean>() {

                    @Override
                    public void onNext(PrejectListBean projectListBean) {
                        callBack.onGetDataSucceed(projectListBean);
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
