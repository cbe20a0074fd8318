/*
 * Fans out socket replies and connection failures to registered delegates through a lazily created
 * singleton. The model overload of onResponse switches to the Android main thread before
 * dispatching; the four-argument overload and onConnectFailure run the delegates on the caller's
 * thread. Every dispatch loops over a snapshot of the observer set.
 */
package com.prirotec.winscore.manager;

import com.prirotec.winscore.model.TcpInterface;
import com.google.gson.JsonElement;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TcpManager {
    private static TcpManager mTcpManager;

    /**
     * The outer check skips the lock once the instance exists; the inner check prevents a second
     * instance when two threads race.
     */
    public static TcpManager getTcpManagerInstance() {
        if (mTcpManager == null) {
            synchronized (TcpManager.class) {
                if (mTcpManager == null) {
                    mTcpManager = new TcpManager();
                }
            }
        }
        return mTcpManager;
    }

    /**
     * A delegate registered twice is held once, and null is ignored.
     */
    Set<TcpInterface.TcpDelegate> mObserver = new HashSet<>();

    public void addTcpObserver(TcpInterface.TcpDelegate delegate) {
        if (delegate != null && !mObserver.contains(delegate)) {
            mObserver.add(delegate);
        }
    }

    public void removeTcpObserver(TcpInterface.TcpDelegate delegate) {
        if (delegate != null && mObserver.contains(delegate)) {
            mObserver.remove(delegate);
        }
    }

    public void onResponse(final TcpInterface.TcpModel model) {
        // Emits the single model; observeOn then delivers it on the main thread's looper.
        Observable.create(new ObservableOnSubscribe<TcpInterface.TcpModel>(){

            @Override
            public void subscribe(ObservableEmitter<TcpInterface.TcpModel> e) throws Exception {
                e.onNext(model);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TcpInterface.TcpModel>() {
            @Override
            public void accept(TcpInterface.TcpModel model) throws Exception {
                for (TcpInterface.TcpDelegate delegate : new ArrayList<>(mObserver)){
                    // A copy, as a reply can add or remove observers; one removed meanwhile is skipped.
                    if (mObserver.contains(delegate))
                        delegate.onResponse(model.mCmd, model.mRetCode, model.mData,model.mMessage);
                }
            }
        });
    }

    /**
     * Unlike the model overload, this runs every delegate synchronously on the calling thread.
     */
    public void onResponse(int cmd, int retCode, JsonElement data, String message) {
        for (TcpInterface.TcpDelegate delegate : new ArrayList<>(mObserver)){
            if (mObserver.contains(delegate))
                delegate.onResponse(cmd, retCode, data, message);
        }
    }

    /**
     * Connection failures use the same snapshot loop as replies.
     */
    public void onConnectFailure() {
        for (TcpInterface.TcpDelegate delegate : new ArrayList<>(mObserver)){
            if (mObserver.contains(delegate))
                delegate.onConnectFailure();
        }
    }
}
