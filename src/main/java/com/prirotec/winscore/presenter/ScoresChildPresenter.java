/*
 * Requests the live score list for one category, the condition, over the shared TcpInterface
 * socket, and shows replies whose condition matches. getScoresData shows loading, starts a
 * 12-second timeout on first loads and starts a one-second polling loop that sends once connected.
 * onResponse cancels the timeout, closes the socket on a noUpdate flag and updates the view or the
 * empty state. automaticRefresh resends without a timeout, and onConnectFailure retries as a
 * refresh once data has arrived.
 */
package com.prirotec.winscore.presenter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.C;
import com.prirotec.winscore.base.SocketCommandCMD;
import com.prirotec.winscore.bean.ScoresBean;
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

public class ScoresChildPresenter extends BaseTPresenter<ScoresBean> implements
        TcpInterface.TcpDelegate {
    private TcpInterface mTcpInterface;
    /**
     * Category being shown, sent in every request and compared with each reply's condition.
     */
    private String mCondition;
    /**
     * Pending send loop shared by getScoresData and automaticRefresh, so a new call cancels an
     * unsent earlier request.
     */
    private Disposable mDisposable;
    private final NetWorkUtils mNetWorkUtils = new NetWorkUtils();
    private final Context mContext;
    private Disposable mTimeoutDisposable;

    public ScoresChildPresenter(BaseView<ScoresBean> view, View stateLayoutView, View succeedView, Context context) {
        super(view, stateLayoutView, succeedView);
        mContext = context;
        TcpManager.getTcpManagerInstance().addTcpObserver(this);
        mTcpInterface = TcpInterface.getInstance();

        // Starts in STATE_SUCCEED, the same state set after a successful reply, before any data has
        // arrived.
        updateState(STATE_SUCCEED);
    }

    public void destory() {
        if (mTimeoutDisposable != null) {
            mTimeoutDisposable.dispose();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        TcpManager.getTcpManagerInstance().removeTcpObserver(this);
    }

    /**
     * Switches category and marks the presenter as refreshing without sending anything; later
     * anewLoad or onConnectFailure calls then load as refreshes with no timeout.
     */
    public void setCondition(String condition) {
        mCondition = condition;
        mIsRefresh = true;
        mTcpInterface.startHeartBeats(null);
    }

    /**
     * 用于初始化调用
     *
     * @param condition 比赛分类
     */
    public void getScoresData(String condition, boolean isRefresh) {
        if (!mTcpInterface.isConnected()) {
            mTcpInterface.startConnect();
        }
        showLoading(isRefresh);
        mCondition = condition;

        // Only a non-refresh load gets the 12-second timeout, which shows the error without
        // reconnecting and is cancelled only by a reply for the current condition.
        if (!isRefresh) {
            if (mTimeoutDisposable != null) {
                mTimeoutDisposable.dispose();
            }
            //限时12秒 超出就提示失败
            mTimeoutDisposable = Observable.timer(12, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            showError();
                        }
                    });
        }


        final JsonObject requestData = new JsonObject();
        requestData.addProperty("condition", mCondition);
        final JsonObject object = new JsonObject();
        object.addProperty("cmd", SocketCommandCMD.SOCKET_COMMAND_LOCATION_RECENT);
        object.add("data", requestData);

        mTcpInterface.startHeartBeats(null);

        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Sends at the first one-second tick that finds the socket connected, then stops; at tick
        // 9, about ten seconds in, it stops without sending.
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


    @Override
    protected void anewLoad() {
        getScoresData(mCondition, mIsRefresh);
    }

    public void automaticRefresh() {
        // Sends one request per call, nothing repeats here; it returns at once while the saved
        // switch is off, its default.
        if (!BaseApplication.getSpUtil().getBoolean(C.Is_Automatic_Refresh, false)) {
            return;
        }
        if (!mTcpInterface.isConnected()) {
            mTcpInterface.startConnect();
        }
        // No loading state or timeout, so a refresh that gets no reply leaves the current list on
        // screen.
        final JsonObject requestData = new JsonObject();
        requestData.addProperty("condition", mCondition);
        final JsonObject object = new JsonObject();
        object.addProperty("cmd", SocketCommandCMD.SOCKET_COMMAND_LOCATION_RECENT);
        object.add("data", requestData);
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mDisposable = Observable
                .interval(1, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(aLong -> {
                    if (aLong >= 9) {
                        mDisposable.dispose();
                        return;
                    }
                    if (mTcpInterface.isConnected()) {
                        mTcpInterface.sendMsg(object.toString());
                        mDisposable.dispose();
                    }
                });

    }

    @Override
    public void onResponse(int cmd, int code, JsonElement data, String message) {
        if (data == null) {
            return;
        }
        if (cmd == SocketCommandCMD.SOCKET_COMMAND_LOCATION_RECENT) {
            ScoresBean scoresBean = BaseApplication.getGson().fromJson(data.toString(), ScoresBean.class);
            // Replies for another category are dropped and neither cancel the timeout nor touch
            // the view; a reply for the current one cancels it even if its list is empty.
            if (scoresBean != null && scoresBean.getCondition().equals(mCondition)) {
                if (mTimeoutDisposable != null) {
                    mTimeoutDisposable.dispose();
                }
                // noUpdate of 1 closes the socket, but the list in the same reply is still
                // applied.
                if (scoresBean.getNoUpdate() == 1) {
                    mTcpInterface.close();
                    Log.i("===", "关闭链接");
                }
                // An empty or missing group list sets STATE_EMPTY and leaves the view unchanged.
                if (scoresBean.getGroupList() != null && scoresBean.getGroupList().size() > 0) {
                    updateState(STATE_SUCCEED);
                    mIsRefresh = true;
                    mView.updateData(scoresBean);
                } else {
                    updateState(STATE_EMPTY);
                }
            }
        }
    }

    @Override
    public void onConnectFailure() {
        // After showing the error, once mIsRefresh is true it immediately requests again as a
        // refresh, which restarts the connection if it is down.
        showError();
        if (mIsRefresh) {
            getScoresData(mCondition, mIsRefresh);
        }
    }

    /***
     * 分段输出长日志，每段2000字符，最多100段
     *
     * @param tag 标识
     * @param msg 内容
     */
    public static void e(String tag, String msg) {
        // Example: a 4500-character msg logs [0,2000) under tag+"0", [2000,4000) under tag+"1",
        // then [4000,4500) under the plain tag; with at most 100 pieces, text past 200000
        // characters is not logged.
        int length = msg.length();
        int index = 0;
        int maxLength = 2000;
        for (int i = 0; i < 100; i++) {
            if (length <= maxLength) {
                Log.e(tag, msg.substring(index, length));
                break;
            }
            Log.e(tag + i, msg.substring(index, maxLength));
            index = maxLength;
            maxLength += 2000;
        }
    }

    @Override
    public void onNoLoadMore(int page) {

    }

}
