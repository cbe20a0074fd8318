/*
 * Loads one match's details over two channels. The first is an index request through
 * MatchInfoModel, whose noData and onGetDataSucceed callbacks land here and are relayed to the
 * view. The second is a score request sent over the shared TcpInterface socket, whose reply
 * arrives in onResponse. getMatchData starts both, plus a 10-second timeout that onResponse
 * cancels and a one-second polling loop that sends the socket request once the connection is up.
 * automaticRefresh repeats only the socket request, and mDisposable is shared by the initial and
 * refreshed send loops, so starting one cancels the other if it is still pending.
 */
package com.prirotec.winscore.presenter;

import android.util.Log;
import android.view.View;

import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.C;
import com.prirotec.winscore.base.SocketCommandCMD;
import com.prirotec.winscore.bean.MatchInfoScoreModel;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.impl.MatchCallBack;
import com.prirotec.winscore.manager.TcpManager;
import com.prirotec.winscore.model.MatchInfoModel;
import com.prirotec.winscore.model.TcpInterface;
import com.prirotec.winscore.ui.activity.SettingActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MatchPresenter extends BaseTPresenter<ScoresBean> implements TcpInterface.TcpDelegate,
        MatchCallBack {
    private final TcpInterface mTcpInterface;
    /**
     * Decimal string of the id given to getMatchData, sent as the request's condition; anewLoad
     * parses it back, so it needs getMatchData to have run first.
     */
    private String mMatchId;
    /**
     * mDisposable is the pending one-send polling loop; mAutomaticRefreshDisposable is the
     * repeating refresh timer, which closeDisposable leaves running.
     */
    private Disposable mDisposable, mAutomaticRefreshDisposable;
    private final MatchCallBack mMatchView;
    private Disposable mTimeoutDisposable;

    /**
     * Observer registration happens here and again in every getMatchData call, so after destory
     * the presenter can be reused by calling getMatchData.
     */
    public MatchPresenter(MatchCallBack view, View stateLayoutView, View succeedView) {
        super(stateLayoutView, succeedView);
        TcpManager.getTcpManagerInstance().addTcpObserver(this);
        mTcpInterface = TcpInterface.getInstance();
        mMatchView = view;
    }

    /**
     * Stops TCP replies reaching this presenter and cancels the pending send, the 10-second
     * timeout and the automatic refresh.
     */
    public void destory() {
        TcpManager.getTcpManagerInstance().removeTcpObserver(this);
        EventBus.getDefault().unregister(this);

        closeDisposable();
        if (mAutomaticRefreshDisposable != null) {
            mAutomaticRefreshDisposable.dispose();
        }
        hideLoading();
    }

    /**
     * Nulling the fields after disposing lets later null checks treat the send loop and timeout as
     * idle.
     */
    private void closeDisposable() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (mTimeoutDisposable != null) {
            mTimeoutDisposable.dispose();
            mTimeoutDisposable = null;
        }
    }

    /**
     * 用于初始化调用
     *
     * @param id 比赛ID
     */
    public void getMatchData(int id) {
        // The isRegistered check avoids EventBus's error on double registration; registration is
        // what delivers onAutomaticRefresh.
        TcpManager.getTcpManagerInstance().addTcpObserver(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        closeDisposable();

        mMatchId = String.format("%s", id);

        // Index request with this presenter as callback; its result reaches noData or
        // onGetDataSucceed below.
        MatchInfoModel.getMatchIndex(id, this);

        if (!mTcpInterface.isConnected()) {
            mTcpInterface.startConnect();
        }

        // Replaces any earlier timeout. If no LOCATION_MATCH reply with data arrives within 10
        // seconds, the error state is shown on the main thread and the socket is reconnected.
        if (mTimeoutDisposable != null) {
            mTimeoutDisposable.dispose();
        }
        //限时10秒 超出就提示失败
        mTimeoutDisposable = Observable.timer(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        showError();
                        mTcpInterface.reconnect();
                    }
                });


        final JsonObject requestData = new JsonObject();
        requestData.addProperty("condition", mMatchId);
        final JsonObject object = new JsonObject();
        object.addProperty("cmd", SocketCommandCMD.SOCKET_COMMAND_LOCATION_MATCH);
        object.add("data", requestData);

        mTcpInterface.startHeartBeats(null);

        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Polls on an io thread; interval emits 0, 1, 2 and so on, the first after one second. The
        // request goes out at the first tick that finds the socket connected and the loop then
        // stops, so it is sent at most once; at tick 9, about ten seconds in, it gives up without
        // sending.
        mDisposable = Observable
                .interval(1, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (aLong >= 9) {
                            mDisposable.dispose();
                            return;
                        }
                        if (mTcpInterface.isConnected()) {
                            mTcpInterface.sendMsg(object.toString());
                            mDisposable.dispose();
                        }
                    }
                });
        automaticRefresh();
    }

    /**
     * 自动刷新
     */
    public void automaticRefresh() {
        // Interval in seconds, default 60; the switch defaults to off.
        int automaticRefreshTime = BaseApplication.getSpUtil().getInt(C.Automatic_Refresh_Time, 60);
        // The old timer is disposed before the switch is checked, so turning auto-refresh off
        // stops it and a changed interval takes effect on the next call.
        if (mAutomaticRefreshDisposable != null) {
            mAutomaticRefreshDisposable.dispose();
        }
        if (!BaseApplication.getSpUtil().getBoolean(C.Is_Automatic_Refresh, false)) {
            return;
        }
        // Ticks on the main thread every automaticRefreshTime seconds, the first after a full
        // period: with the default, one minute after the call. Each tick reconnects if needed and
        // starts a send loop like getMatchData's but with no timeout, so a failed refresh shows no
        // error.
        mAutomaticRefreshDisposable = Observable
                .interval(automaticRefreshTime, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                        Log.e("===", "自动刷新");
                        if (!mTcpInterface.isConnected()) {
                            mTcpInterface.startConnect();
                        }
                        final JsonObject requestData = new JsonObject();
                        requestData.addProperty("condition", mMatchId);
                        final JsonObject object = new JsonObject();
                        object.addProperty("cmd", SocketCommandCMD.SOCKET_COMMAND_LOCATION_MATCH);
                        object.add("data", requestData);
                        // Cancels whatever send loop is still pending, including one started by
                        // getMatchData.
                        if (mDisposable != null) {
                            mDisposable.dispose();
                        }
                        mDisposable = Observable
                                .interval(1, TimeUnit.SECONDS)
                                .observeOn(Schedulers.io())
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        if (aLong >= 9) {
                                            mDisposable.dispose();
                                            return;
                                        }
                                        if (mTcpInterface.isConnected()) {
                                            mTcpInterface.sendMsg(object.toString());
                                            mDisposable.dispose();
                                        }
                                    }
                                });
                    }
                });
    }


    /**
     * SettingActivity's Done: restarts the timer with the interval and switch just saved.
     */
    @Subscribe
    public void onAutomaticRefresh(SettingActivity.AutomaticRefreshModel model) {
        automaticRefresh();
    }

    @Override
    protected void anewLoad() {
        getMatchData(Integer.parseInt(mMatchId));
    }

    @Override
    public void onResponse(int cmd, int code, JsonElement data, String message) {
        // Replies without data or for other commands are ignored.
        if (data == null) {
            return;
        }
        if (cmd == SocketCommandCMD.SOCKET_COMMAND_LOCATION_MATCH) {
            // Any LOCATION_MATCH reply with data cancels the timeout, even one that then fails to
            // yield a match and shows the error.
            if (mTimeoutDisposable != null) {
                mTimeoutDisposable.dispose();
            }
            Log.i("===", "data = " + data.toString());
            final MatchInfoScoreModel scoreModel = BaseApplication.getGson().fromJson(data.toString(), MatchInfoScoreModel.class);
            if (scoreModel != null && scoreModel.getMatch() != null) {
                // A noUpdate of 1 closes the socket, yet the match in the same reply is still
                // shown.
                if (scoreModel.getNoUpdate() == 1) {
                    mTcpInterface.close();
                    Log.i("===", "关闭链接");
                }
                if (scoreModel.getMatch() != null) {
                    updateState(STATE_SUCCEED);
                    mIsRefresh = true;
                    mMatchView.updateData(scoreModel.getMatch());
                }
            } else {
                showError();
            }
        }
    }

    @Override
    public void noData() {
        // Moves to STATE_SUCCEED rather than an empty state, leaving the view's own noData to
        // decide what is shown.
        updateState(STATE_SUCCEED);
        mMatchView.noData();
    }

    @Override
    public void updateData(MatchInfoScoreModel.MatchBean matchIndexBean) {

    }

    /**
     * 获取比赛数据成功
     */
    @Override
    public void onGetDataSucceed(Object object) {
        updateState(STATE_SUCCEED);
        mMatchView.onGetDataSucceed(object);
    }

    @Override
    public void onConnectFailure() {

    }

    @Override
    public void onNoLoadMore(int page) {

    }
}
