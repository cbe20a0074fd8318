/*
 * Asks for country or league data over a shared TCP connection and turns the replies into page
 * states and view callbacks. getCountryInfo stores the command and id. It starts a ten-second
 * timeout for non-refresh loads, then polls once a second until the connection is up and sends one
 * JSON request of the form {cmd, data:{condition}}. onResponse, registered as a TcpManager
 * observer in the constructor, matches replies by command and condition, cancels the timeout and
 * shows the content or the empty page. destory unregisters the observer and disposes both
 * subscriptions, so it should be called when the screen goes away.
 */
package com.prirotec.winscore.presenter;

import android.util.Log;
import android.view.View;

import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.SocketCommandCMD;
import com.prirotec.winscore.bean.CountryBean;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.impl.BaseView;
import com.prirotec.winscore.impl.CountryLeagueView;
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

public class CountryPresenter extends BaseTPresenter<CountryBean> implements TcpInterface.TcpDelegate{
    private final CountryLeagueView mCountryLeagueView;
    private final NetWorkUtils mNetWorkUtils;
    private TcpInterface mTcpInterface;
    private String mCountryId;
    /**
     * Kept together with mCountryId so anewLoad and onConnectFailure can repeat the last request.
     */
    private int mCmd;
    /**
     * Polling subscription that waits for the connection and then sends the request once.
     */
    private Disposable mDisposable;
    /**
     * If this fires before a matching reply arrives, showError runs and the connection is reset
     * with reconnect.
     */
    private Disposable mTimeoutDisposable;

    public CountryPresenter(CountryLeagueView countryLeagueView, BaseView<CountryBean> baseView, View stateLayoutView, View succeedView) {
        super(baseView,stateLayoutView,succeedView);
        this.mCountryLeagueView=countryLeagueView;
        mNetWorkUtils=new NetWorkUtils();
        TcpManager.getTcpManagerInstance().addTcpObserver(this);
        mTcpInterface=TcpInterface.getInstance();
    }

    public void destory(){
        TcpManager.getTcpManagerInstance().removeTcpObserver(this);
        if(mTimeoutDisposable!=null){
            mTimeoutDisposable.dispose();
        }
        if(mDisposable!=null){
            mDisposable.dispose();
        }
    }


    public void getCountryInfo(String countryId, boolean isRefresh, int cmd) {
        // Connecting starts without waiting here; the polling loop below sends the request once
        // the connection is up.
        if(!mTcpInterface.isConnected()){
            mTcpInterface.startConnect();
        }
        showLoading(isRefresh);
        mCmd = cmd;
        mCountryId = countryId;
        JsonObject requestData = new JsonObject();
        requestData.addProperty("condition", mCountryId);

        // Only a non-refresh load gets a timeout, and an older timer is disposed so only the
        // latest request can trigger it.
        if(!isRefresh){
            if(mTimeoutDisposable!=null){
                mTimeoutDisposable.dispose();
            }
            mTimeoutDisposable= Observable.timer(10,TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    showError();
                    mTcpInterface.reconnect();
                }
            });
        }

        final JsonObject request = new JsonObject();
        request.addProperty("cmd", cmd);
        request.add("data", requestData);
        mTcpInterface.startHeartBeats(null);
        // Cancels any earlier poll so a previous request is not sent after this one.
        if(mDisposable!=null){
            mDisposable.dispose();
        }
        // interval emits 0, 1, 2 and so on, with the first tick after one second. Ticks 0 to 8
        // send only if connected, then dispose. Tick 9, about ten seconds in, stops without
        // sending. Subscribing and observing on the io scheduler keeps sendMsg off the main
        // thread.
        mDisposable = Observable.interval(1, TimeUnit.SECONDS).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long> () {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if(aLong >= 9){
                            mDisposable.dispose();
                        }else {
                            if (mTcpInterface.isConnected()){
                                mTcpInterface.sendMsg(request.toString());
                                mDisposable.dispose();
                            }
                        }
                    }
                });
    }

    @Override
    protected void anewLoad() {
        // Repeats the last id, refresh flag and command, so a retry click replays the previous
        // request.
        getCountryInfo(mCountryId, mIsRefresh, mCmd);
    }

    @Override
    public void onResponse(int cmd, int status, JsonElement data, String msg) {
        Log.i("mytest", "Country , cmd = " + cmd);
        if(data != null){
            Log.i("mytest", "Country , data = " + data);
            // Gson's toString gives the JSON text of the value; a numeric condition 12 becomes
            // "12". Replies whose text does not equal mCountryId are ignored.
            String condition = data.getAsJsonObject().get("condition").toString();
            if(cmd == SocketCommandCMD.SOCKET_COMMAND_COUNTRY_LEAGUE){
                if(mCountryId.equals(condition)){
                    if(mTimeoutDisposable!=null){
                        mTimeoutDisposable.dispose();
                    }
                    CountryBean backData = BaseApplication.getGson().fromJson(data.toString(), CountryBean.class);
                    try{
                        // parseInt throws for a non-numeric id, and the catch below turns that
                        // into showError.
                        if(backData != null && backData.getCondition() == Integer.parseInt(mCountryId)){
                            // A noUpdate of 1 closes the TCP connection after this reply, but the
                            // data is still shown.
                            if(backData.getNoUpdate() == 1){
                                mTcpInterface.close();
                                Log.i("===",  "关闭链接");
                            }
                            // A non-empty group list shows the content and hands the bean to the
                            // view. Otherwise the empty page is shown.
                            if(backData.getGroupList() != null && backData.getGroupList().size() > 0){
                                updateState(STATE_SUCCEED);
                                mCountryLeagueView.onGetDataSucceedByCountry(backData);
                            }else {
                                updateState(STATE_EMPTY);
                            }
                        }else{
                            showError();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        showError();
                    }

                }

            }else if(cmd == SocketCommandCMD.SOCKET_COMMAND_LOCATION_LEAGUE){
                // Same flow for the league command, except the condition is compared as a String
                // and a ScoresBean is passed on.
                if(mCountryId.equals(condition)){
                    if(mTimeoutDisposable!=null){
                        mTimeoutDisposable.dispose();
                    }
                    ScoresBean backData = BaseApplication.getGson().fromJson(data.toString(), ScoresBean.class);
                    try {
                        if(backData != null && backData.getCondition().equals(mCountryId)){
                            if(backData.getNoUpdate() == 1){
                                mTcpInterface.close();
                            }
                            if(backData.getGroupList() != null && backData.getGroupList().size() > 0){
                                updateState(STATE_SUCCEED);
                                mCountryLeagueView.onGetDataSucceedByLeague(backData);
                            }else{
                                updateState(STATE_EMPTY);
                            }
                        }else {
                            showError();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        showError();
                    }

                }
            }
        }

    }



    @Override
    public void onConnectFailure() {
        // Shows the error page, or during a refresh only hides the loading view. A refresh then
        // retries right away with the stored request.
        showError();
        if(mIsRefresh){
            getCountryInfo(mCountryId, mIsRefresh, mCmd);
        }
    }

    @Override
    public void onNoLoadMore(int page) {

    }

    // Logs a long message in chunks of 2000 characters (at most 100 chunks).
    public static void e(String tag, String msg) {
        int maxLength = 2000;
        if (msg.length() > maxLength) {
            String temp = msg;
            int i = 0;
            int start = 0;
            int end = maxLength;
            // For example, a 4500-character message logs characters 0 to 2000 under tag + "0",
            // 2000 to 4000 under tag + "1", and the last 500 under the plain tag.
            while (i < 100) {
                if (temp.length() <= end) {
                    Log.e(tag, temp.substring(start, temp.length()));
                    break;
                }
                Log.e(tag + i, temp.substring(start, end));
                start = end;
                end = end + maxLength;
                i++;
            }
        } else {
            Log.e(tag, msg);
        }
    }
}
