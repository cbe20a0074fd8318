/*
 * Loads one of three head-to-head histories for a match through MatchH2HModel and hands the
 * callback results to the view. Each getter records the match id and which history was asked for,
 * so anewLoad can repeat the last request as a first load.
 */
package com.prirotec.winscore.presenter;

import android.view.View;

import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;
import com.prirotec.winscore.impl.BaseNormalView;
import com.prirotec.winscore.model.MatchH2HModel;

public class MatchH2HPresenter extends BasePresenter implements BaseNormalCallBack {

    /**
     * Tags kept in mType so anewLoad knows which of the three requests to repeat.
     */
    private final int TYPE_HOST = 1;
    private final int TYPE_HEAD = 2;
    private final int TYPE_GUEST = 3;
    private int mMatchId;
    /**
     * Stays 0 until a getter runs, and then anewLoad matches no case and loads nothing.
     */
    private int mType;


    public MatchH2HPresenter(BaseNormalView baseView, View stateLayoutView, View succeedView) {
        super(baseView, stateLayoutView, succeedView);
    }


    public void getH2HToHost(int matchId, boolean isRefresh) {
        // Id and type are stored before the loading check, so a skipped refresh still changes what
        // anewLoad will reload.
        mMatchId = matchId;
        mType = TYPE_HOST;
        // A refresh is skipped while mCurrState is STATE_LOADING.
        if (isRefresh && mCurrState == STATE_LOADING) {
            return;
        }
        showLoading(isRefresh);
        MatchH2HModel.getMatchH2HToHost(matchId, this);
    }

    /**
     * Same flow as getH2HToHost, for the head-to-head record.
     */
    public void getH2HToHead(int matchId, boolean isRefresh) {
        mMatchId = matchId;
        mType = TYPE_HEAD;
        if (isRefresh && mCurrState == STATE_LOADING) {
            return;
        }
        showLoading(isRefresh);
        MatchH2HModel.getMatchH2HToHead(matchId, this);
    }

    //客队历史战绩
    public void getH2HToGuest(int matchId, boolean isRefresh) {
        mMatchId = matchId;
        mType = TYPE_GUEST;
        if (isRefresh && mCurrState == STATE_LOADING) {
            return;
        }
        showLoading(isRefresh);
        MatchH2HModel.getMatchH2HToGuest(matchId, this);
    }



    @Override
    protected void anewLoad() {
        // Always reloads as a first load (isRefresh false), so the loading-state check never skips
        // it.
        switch (mType){
            case TYPE_HOST:
                getH2HToHost(mMatchId,false);
                break;
            case TYPE_HEAD:
                getH2HToHead(mMatchId,false);
                break;
            case TYPE_GUEST:
                getH2HToGuest(mMatchId,false);
                break;
        }
    }

    @Override
    public void onNoLoadMore(int page) {

    }

    @Override
    public void onHttpException(int statusCode, String msg) {
        // Transport errors go to the HTTP error display with the message.
        showHttpError(msg);
    }

    @Override
    public void onGetDataFailure(String msg) {
        // Failures reported by the model go to the refresh error display.
        showRefreshError(msg);
    }

    @Override
    public void onGetDataSucceed(BaseBean data) {
        // The view is updated only when updateState accepts the data.
        if (updateState(data)) {
            mView.updateData(data);
        }
    }
}
