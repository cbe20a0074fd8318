/*
 * Sends the login, user-info and logout requests through the shared ApiService from BaseRetrofit
 * and hands each outcome to a BaseNormalCallBack. Every method subscribes on the io scheduler and
 * observes on the Android main thread, so the network call runs off the UI thread and the callback
 * runs on it. Replies go to onGetDataSucceed and HTTP errors go to onHttpException with the code
 * and message given. Other errors go to onGetDataFailure with only the throwable's message, which
 * may be null.
 */
package com.prirotec.winscore.model;

import com.prirotec.winscore.base.BaseSubscriber;
import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.bean.UserInfoBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AccountModel {




    /**
     * version and messageContent go to the server unchanged, with an empty string as the third
     * argument, and the reply is delivered as a UserInfoBean.
     */
    public static void login(int version, String messageContent, BaseNormalCallBack callBack) {
        BaseRetrofit.getRetrofit().login(version, messageContent, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UserInfoBean>() {

                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        callBack.onGetDataSucceed(userInfoBean);
                    }

                    @Override
                    public void onHttpException(int code, String message) {
                        callBack.onHttpException(code, message);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        // Only the message text is passed on, so the caller never sees the
                        // exception type or its stack trace.
                        callBack.onGetDataFailure(throwable.getMessage());
                    }
                });

    }


    /**
     * No identifying argument is sent, so the request carries only the query parameters and
     * cookies that BaseRetrofit's client adds.
     */
    public static void getUserInfo(BaseNormalCallBack callBack) {
        BaseRetrofit.getRetrofit().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UserInfoBean>() {

                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        callBack.onGetDataSucceed(userInfoBean);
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
     * The logout reply is read as a plain BaseBean rather than as user data, and the caller
     * receives it unchanged on success.
     */
    public static void logout(BaseNormalCallBack callBack) {
        BaseRetrofit.getRetrofit().logout()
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
