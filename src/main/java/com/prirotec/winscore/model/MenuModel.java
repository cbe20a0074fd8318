/*
 * Fetches the menu data through BaseRetrofit's shared ApiService and reports the MenuBean or the
 * failure to a BaseNormalCallBack, with the request on the io scheduler and the callback on the
 * main thread.
 */
package com.prirotec.winscore.model;

import com.prirotec.winscore.base.BaseSubscriber;
import com.prirotec.winscore.bean.MenuBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MenuModel {

    public static void getMenuInfo(BaseNormalCallBack callBack) {
        BaseRetrofit.getRetrofit().getMenuInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MenuBean>() {

                    @Override
                    public void onNext(MenuBean menuBean) {
                        callBack.onGetDataSucceed(menuBean);
                    }

                    @Override
                    public void onHttpException(int code, String message) {
                        callBack.onHttpException(code, message);
                    }

                    // Only the throwable's message is forwarded, so the caller may receive null
                    // and cannot see the exception type.
                    @Override
                    public void onException(Throwable throwable) {
                        callBack.onGetDataFailure(throwable.getMessage());
                    }
                });
    }

}
