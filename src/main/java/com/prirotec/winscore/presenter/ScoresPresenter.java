/*
 * Loads the latest scores over the shared TCP link and passes them to a BaseView through the state
 * handling of BaseTPresenter. getScoresData may first run a version check and wait one second,
 * then getData makes sure the link is connected, shows loading, arms a 10-second timeout and polls
 * once a second until it can send one LOCATION_RECENT command. The reply comes back through
 * onResponse, since the constructor registers this object as a TcpManager observer. onResponse
 * parses the reply, switches the state to succeeded, updates the view and sets the flag that the
 * timeout checks. destory cancels all three timers and unregisters the observer.
 */
package com.prirotec.winscore.presenter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.SocketCommandCMD;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.bean.VersionCheckBean;
import com.prirotec.winscore.impl.BaseView;
import com.prirotec.winscore.manager.TcpManager;
import com.prirotec.winscore.model.TcpInterface;
import com.prirotec.winscore.utils.NetWorkUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ScoresPresenter extends BaseTPresenter<ScoresBean> implements TcpInterface.TcpDelegate {

    private final Context mContext;
    private Disposable mDisposable, mTimeoutDisposable;
    /**
     * Cleared at the start of each load and set only by a parsed reply.
     */
    private boolean mIsLoadSucceed = false;
    private final TcpInterface mTcpInterface;
    private final NetWorkUtils mNetWorkUtils = new NetWorkUtils();
    /**
     * One-second deferral used by getScoresData when the TCP link has not been started yet.
     */
    private Disposable mDisposableGetDataTimer;

    public ScoresPresenter(BaseView<ScoresBean> baseView, View stateLayoutView,
                           View succeedView, Context context) {
        super(baseView, stateLayoutView, succeedView);
        this.mContext = context;
        // Stays registered until destory removes it.
        TcpManager.getTcpManagerInstance().addTcpObserver(this);
        mTcpInterface = TcpInterface.getInstance();
    }

    @Override
    public void onNoLoadMore(int page) {
    }

    /**
     * Disposing only non-null timers lets this run before any load has started.
     */
    public void destory() {
        if (mTimeoutDisposable != null) {
            mTimeoutDisposable.dispose();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mDisposableGetDataTimer != null) {
            mDisposableGetDataTimer.dispose();
        }
        TcpManager.getTcpManagerInstance().removeTcpObserver(this);
    }

    public void getScoresData() {
        if (!BaseApplication.isTcpStartConnect()) {
            VersionCheckBean.getVersionCheck(mContext);
            // The load is deferred by 1000 ms and then runs on the main thread.
            mDisposableGetDataTimer = Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            getData();
                        }
                    });
        } else {
            getData();
        }
    }

    private void getData() {
        if (!mTcpInterface.isConnected()) {
            mTcpInterface.startConnect();
        }
        // Earlier timeout and polling subscriptions are cancelled, so calling again restarts both
        // instead of running them side by side.
        showLoading(false);
        mIsLoadSucceed = false;
        if (mTimeoutDisposable != null) {
            mTimeoutDisposable.dispose();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mTcpInterface.startHeartBeats(null);
        //10秒无反馈超时
        mTimeoutDisposable = Observable.timer(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // mIsLoadSucceed is cleared by each load and set in onResponse, so this
                        // timeout does nothing once this load's reply has come.
                        if (!mIsLoadSucceed) {
                            showError();
                            mTcpInterface.reconnect();
                        }
                    }
                });
        // The first tick comes one second after subscribing with value 0, so mDisposable is
        // already assigned when the subscriber disposes it. If the link connects by tick 3, the
        // command is sent once at about 4 s and polling stops. If it never connects, tick 9 at
        // about 10 s ends polling, around the time the timeout fires.
        mDisposable = Observable.interval(1, TimeUnit.SECONDS).observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        //超过10秒连接还没有连上
                        if (aLong >= 9) {
                            mDisposable.dispose();
                        } else if (mTcpInterface.isConnected()) {
                            JsonObject jsonObject=new JsonObject();
                            jsonObject.addProperty("cmd",SocketCommandCMD.SOCKET_COMMAND_LOCATION_RECENT);
                            mTcpInterface.sendMsg(jsonObject.toString());
                            mDisposable.dispose();
                        }
                    }
                });
    }

    @Override
    protected void anewLoad() {
        getScoresData();
    }

    @Override
    public void onResponse(int cmd, int code, JsonElement data, String msg) {
        if (data != null) {
            // Once updateState(STATE_SUCCEED) has run, every later response is dropped.
            if (mCurrState != STATE_SUCCEED) {

                switch (cmd) {
                    case SocketCommandCMD.SOCKET_COMMAND_LOCATION_RECENT:
                        ScoresBean scoresBean = BaseApplication.getGson().fromJson(data.toString(), ScoresBean.class);
                        if (scoresBean != null) {
                            // With noUpdate equal to 1 the socket is closed, but this reply is
                            // still shown.
                            if(scoresBean.getNoUpdate()==1){
                                mTcpInterface.close();
                                Log.i("===","关闭链接");
                            }
                            updateState(STATE_SUCCEED);

                            mView.updateData(scoresBean);
                            mIsLoadSucceed = true;
                        } else {
                            showError();
                        }

                        break;
                }
            }
        }
    }

    @Override
    public void onConnectFailure() {
        showError();
        if (mIsRefresh) {
            getScoresData();
        }
    }

    /**
     * Logs msg in pieces of at most 2000 characters, with full pieces tagged tag plus their index
     * and the last piece under the bare tag. For 4500 characters it logs tag0 with 0–1999, tag1
     * with 2000–3999 and tag with 4000–4499. After 100 full pieces it returns without logging the
     * rest.
     */
    public static void e(String tag, String msg) {
        int maxLength = 2 * 1000;
        int msgLength = msg.length();
        int start = 0;
        int end = msgLength > maxLength ? maxLength : msgLength;
        int i = 0;
        boolean hasMore = true;
        while (hasMore) {
            if (i >= 100) {
                return;
            }
            //剩下的文本还是大于规定长度则继续重复截取并输出
            if (msgLength > end) {
                Log.i(tag + i, msg.substring(start, end));
                start = end;  //新的开始位置为当前的结束位置
                end = end + maxLength;
                i++;
            } else {
                Log.i(tag, msg.substring(start, msgLength));
                hasMore = false;
            }
        }
    }

}
