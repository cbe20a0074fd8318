/*
 * Fetches the event summary for one match through MatchInfoModel and shows it, or the empty state
 * when there are no events. The last match id is kept so anewLoad can repeat the request as a
 * first load.
 */
package com.prirotec.winscore.presenter;

import android.view.View;

import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.bean.MatchInfoBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;
import com.prirotec.winscore.impl.BaseNormalView;
import com.prirotec.winscore.model.MatchInfoModel;

public class MatchInfoPresenter extends BasePresenter implements BaseNormalCallBack {

    private int mMatchId;

    public MatchInfoPresenter(BaseNormalView baseView,View stateLayoutView, View succeedView) {
        super(baseView,stateLayoutView, succeedView);
    }

    //根据ID获取赛况
    public boolean getMatchInfo(boolean isRefresh,int matchId) {
        // Stored even when the refresh below is skipped, so a later anewLoad uses this id.
        mMatchId = matchId;
        // Returns whether mCurrState is STATE_LOADING. A skipped refresh returns true.
        if (isRefresh && mCurrState == STATE_LOADING) {
            return mCurrState == STATE_LOADING;
        }
        // The return value is read after the model call has been started, so it reflects the state
        // right after this call.
        showLoading(isRefresh);
        MatchInfoModel.getMatchInfo(matchId, this);
        return mCurrState == STATE_LOADING;
    }

    //重新加载赛况
    @Override
    protected void anewLoad() {
        // Passes false so the reload is never skipped by the loading check.
        getMatchInfo(false,mMatchId);
    }

    @Override
    public void onNoLoadMore(int page) {

    }

    @Override
    public void onHttpException(int statusCode, String msg) {
        // Transport errors go to the HTTP error display.
        showHttpError(msg);
    }

    @Override
    public void onGetDataFailure(String msg) {
        // Model-reported failures go to the refresh error display.
        showRefreshError(msg);
    }

    @Override
    public void onGetDataSucceed(BaseBean data) {
        if (updateState(data)) {
            MatchInfoBean matchInfoBean = (MatchInfoBean) data;
            // Accepted data whose event list is null or empty switches to the empty state instead
            // of updating the view.
            if (matchInfoBean.getData().getEventList() == null || matchInfoBean.getData().getEventList().size() < 1) {
                updateState(STATE_EMPTY);
            }else {
                mView.updateData(data);
            }
        }
    }
}
