/*
 * Requests scores for the user's favorite matches over the shared TCP connection and passes each
 * reply to the BaseView. getScoresData joins the stored match ids into a comma-separated condition
 * and starts the connection if it is down. On a first load it also arms a 10-second error timer.
 * It then polls once a second, sending one request once the socket is connected, and restarts the
 * auto-refresh timer, which repeats that send. Replies come back through onResponse and are shown
 * only when they echo the current mCondition. The constructor registers with TcpManager and
 * EventBus, and destory undoes both and disposes the timers.
 */
package com.prirotec.winscore.presenter;

import android.util.Log;
import android.view.View;

import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.C;
import com.prirotec.winscore.base.SocketCommandCMD;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.db.DataBaseUtils;
import com.prirotec.winscore.impl.BaseView;
import com.prirotec.winscore.manager.TcpManager;
import com.prirotec.winscore.model.TcpInterface;
import com.prirotec.winscore.ui.activity.SettingActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 收藏比赛的Presenter层
 */
public class FavoriteMatchesPresenter extends BaseTPresenter<ScoresBean> implements TcpInterface.TcpDelegate {
    /**
     * Current once-a-second send loop; each new send disposes the previous one so only one loop at
     * a time waits for the connection.
     */
    private Disposable mDisposable;
    private TcpInterface mTcpInterface;

    private final DataBaseUtils mDataBaseUtils;
    /**
     * Error timer, armed only for non-refresh loads; disposed when a reply for this command
     * arrives or a new first load starts.
     */
    private Disposable mTimeoutDisposable;
    /**
     * Comma-separated match ids of the last request; auto-refresh resends it and onResponse
     * compares it with the condition echoed back.
     */
    private String mCondition;
    /**
     * Repeating auto-refresh timer; stays null until automaticRefresh finds the setting switched
     * on.
     */
    private Disposable mAutomaticRefreshDisposable;

    public FavoriteMatchesPresenter(BaseView<ScoresBean> baseView, View stateLayoutView, View succeedView, DataBaseUtils dataBaseUtils) {
        super(baseView, stateLayoutView, succeedView);
        // Registering here means TCP replies for this presenter can reach onResponse from
        // construction on, before any request is sent.
        TcpManager.getTcpManagerInstance().addTcpObserver(this);
        mTcpInterface = TcpInterface.getInstance();
        mDataBaseUtils = dataBaseUtils;
        EventBus.getDefault().register(this);
    }

    /**
     * SettingActivity's Done: restarts the timer with the interval and switch just saved.
     */
    @Subscribe
    public void onAutomaticRefresh(SettingActivity.AutomaticRefreshModel model) {
        automaticRefresh();
    }


    /**
     * Disposes whichever timers were created and removes this presenter from TcpManager and
     * EventBus.
     */
    public void destory() {
        if (mTimeoutDisposable != null) {
            mTimeoutDisposable.dispose();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mAutomaticRefreshDisposable != null) {
            mAutomaticRefreshDisposable.dispose();
        }
        TcpManager.getTcpManagerInstance().removeTcpObserver(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 请求数据
     */
    public void getScoresData(List<ScoresBean.GroupListBean> groupListBeans, boolean isRefresh) {
        String condition = "";
        // Null or empty favorites show the empty state and send nothing, so mCondition keeps the
        // previous request's value.
        if (groupListBeans == null || groupListBeans.size() < 1) {
            updateState(STATE_EMPTY);
            return;
        }
        // Appends each match id after a comma, e.g. ids 101, 205, 333 give "101,205,333"; the
        // first id has no leading comma.
        for (int i = 0; i < groupListBeans.size(); i++) {
            if (i == 0) {
                condition = String.format("%s", groupListBeans.get(i).getMatchId());
            } else {
                condition = String.format("%s,%s", condition, groupListBeans.get(i).getMatchId());
            }
        }
        getScoresData(condition, isRefresh);
    }

    /**
     * 根据id 赛程
     *
     * @param condition 查询条件 ID 赛程ID列表 多场比赛ID之间用“,”隔开
     */
    public void getScoresData(String condition, boolean isRefresh) {
        // Only starts connecting; the send loop below waits for the connection by polling instead
        // of assuming it is up.
        if (!mTcpInterface.isConnected()) {
            mTcpInterface.startConnect();
        }
        showLoading(isRefresh);

        // Stored before sending so onResponse can reject a reply that belongs to an older
        // condition.
        mCondition = condition;
        final JsonObject scoresData = new JsonObject();
        scoresData.addProperty("condition", mCondition);

        // Refreshes skip the timer, so only a first load falls back to the error view after 10
        // seconds without a reply.
        if (!isRefresh) {
            //loading 并启动验证线程 10s没反应则显示加载异常
            if (mTimeoutDisposable != null) {
                mTimeoutDisposable.dispose();
            }
            mTimeoutDisposable = Observable.timer(10, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            showError();
                        }
                    });
        }
        final JsonObject object = new JsonObject();
        object.addProperty("cmd", SocketCommandCMD.SOCKET_COMMAND_LOCATION_FAVORITE);
        object.add("data", scoresData);

        mTcpInterface.startHeartBeats(null);
        //发送数据
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Ticks arrive on the io scheduler at 1 s, 2 s, and so on: ticks 0 to 8 send once as soon
        // as the socket is connected and then stop, and tick 9, about ten seconds in, stops
        // without sending.
        mDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (aLong >= 9) {
                            mDisposable.dispose();
                        } else if (mTcpInterface.isConnected()) {
                            mTcpInterface.sendMsg(object.toString());
                            mDisposable.dispose();
                        }

                    }
                });
        // Each request restarts the auto-refresh period, so the next automatic send comes a full
        // interval after this one.
        automaticRefresh();
    }

    //自动刷新
    public void automaticRefresh() {
        // Interval in seconds from saved settings; 60 when nothing has been saved.
        int times = BaseApplication.getSpUtil().getInt(C.Automatic_Refresh_Time, 60);
        // The old timer is disposed before the switch is read, so a call made after auto-refresh
        // was turned off just stops it.
        if (mAutomaticRefreshDisposable != null) {
            mAutomaticRefreshDisposable.dispose();
        }
        if (!BaseApplication.getSpUtil().getBoolean(C.Is_Automatic_Refresh, false)) {
            return;
        }
        // First tick comes one full interval after subscribing, e.g. at 60 s, 120 s, and so on;
        // ticks run on the main thread.
        mAutomaticRefreshDisposable = Observable.interval(times, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.e("===", "自动刷新");
                        if (!mTcpInterface.isConnected()) {
                            mTcpInterface.startConnect();
                        }

                        // Rebuilt from mCondition at every tick, so it follows whatever the last
                        // getScoresData stored; these sends show no loading state and arm no
                        // timeout.
                        final JsonObject scoresData = new JsonObject();
                        scoresData.addProperty("condition", mCondition);
                        final JsonObject object = new JsonObject();
                        object.addProperty("cmd", SocketCommandCMD.SOCKET_COMMAND_LOCATION_FAVORITE);
                        object.add("data", scoresData);

                        //发送数据
                        if (mDisposable != null) {
                            mDisposable.dispose();
                        }
                        // Same wait of up to nine ticks for a connection as in getScoresData,
                        // replacing any send loop still running.
                        mDisposable = Observable.interval(1, TimeUnit.SECONDS)
                                .observeOn(Schedulers.io())
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        if (aLong < 9) {
                                            if (mTcpInterface.isConnected()) {
                                                mTcpInterface.sendMsg(object.toString());
                                                mDisposable.dispose();
                                            }
                                        } else {
                                            mDisposable.dispose();
                                        }
                                    }
                                });
                    }
                });
    }


    //重新加载收藏的比赛
    @Override
    protected void anewLoad() {
        // Reloads from the favorites currently in the database; mIsRefresh decides whether the
        // timeout is armed.
        getScoresData(mDataBaseUtils.getFavoriteMatch(), mIsRefresh);
    }

    @Override
    public void onNoLoadMore(int page) {

    }

    /**
     * Tcp回调
     *
     * @param cmd       命令字
     * @param code      返回码
     * @param data      返回数据
     * @param desc      描述
     */
    @Override
    public void onResponse(int cmd, int code, JsonElement data, String desc) {
        //返回的数据如果为空不做处理 直接丢弃
        if (data == null) {
            return;
        }
        // Replies for other commands are ignored here.
        if (cmd == SocketCommandCMD.SOCKET_COMMAND_LOCATION_FAVORITE) {
            // The timer is cancelled for any reply to this command, even one that is then rejected
            // as mismatched.
            ScoresBean scoresBean = BaseApplication.getGson().fromJson(data.toString(), ScoresBean.class);
            if (null != mTimeoutDisposable) {
                mTimeoutDisposable.dispose();
            }
            //如果返回的条件不是自己发送的结果 显示错误
            if (scoresBean == null || !scoresBean.getCondition().equals(mCondition)) {
                // A stale reply, e.g. one for "101,205" after the favorites became "101", counts
                // as a failure and shows the error view.
                showError();
                return;
            }
            // A noUpdate of 1 closes the socket, but the data in the same reply is still shown
            // below.
            if (scoresBean.getNoUpdate() == 1) { //不再更新 关闭链接
                mTcpInterface.close();
                Log.i("===", "关闭链接");
            }
            if (scoresBean.getGroupList() == null || scoresBean.getGroupList().size() <= 0) { //如果为空 则认为数据为空
                updateState(STATE_EMPTY);
            } else {
                //有数据 更新状态
                updateState(STATE_SUCCEED);
                // From now on anewLoad runs as a refresh without a timeout, and a connection
                // failure triggers a resend.
                mIsRefresh = true;//获取到数据后 之后的加载按刷新处理
                mView.updateData(scoresBean);
            }
        }
    }

    //tcp链接失败
    @Override
    public void onConnectFailure() {
        // Once data has been shown, a failure resends the last condition, which calls startConnect
        // again; before that the error view stays until the user reloads.
        showError();
        if (mIsRefresh) {
            getScoresData(mCondition, mIsRefresh);
        }
    }

    //分段打印过长的日志 每段2000字符
    public static void e(String tag, String msg) {
        // Splits msg into 2000-character pieces: all but the last go under tag plus the piece
        // index, the last under tag alone. E.g. 4500 characters log tag0 [0,2000), tag1
        // [2000,4000), then tag [4000,4500). At most 100 pieces are logged, so text past 200,000
        // characters is not logged; msg must not be null.
        int maxLogSize = 2000;
        int start = 0;
        int end = 0 + maxLogSize;
        int length = msg.length();
        for (int i = 0; i < 100; i++) {
            if (length > end) {
                Log.e(tag + i, msg.substring(start, end));
                start = end;
                end = end + maxLogSize;
            } else {
                Log.e(tag, msg.substring(start, length));
                break;
            }
        }
    }
}
