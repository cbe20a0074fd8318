package com.prirotec.winscore.base;

import com.prirotec.winscore.impl.ThrowableCallback;
import com.prirotec.winscore.model.BaseRetrofit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Subclasses implement onNext and the two error hooks. onError hands the throwable to
 * BaseRetrofit.progressedThrowable, which calls onHttpException for an HTTP error and
 * onException for anything else.
 */
public abstract class BaseSubscriber<T> implements Observer<T>, ThrowableCallback {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        BaseRetrofit.progressedThrowable(e, this);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public abstract void onHttpException(int code, String message);

    @Override
    public abstract void onException(Throwable throwable);
}
