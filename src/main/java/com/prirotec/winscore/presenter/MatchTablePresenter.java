/*
 * Loads a league's standings table in one of three variants (total, home or away) through
 * MatchTableModel, with this presenter as callback. Each getter records the league and variant so
 * anewLoad can replay the last request. Results come back through onGetDataSucceed,
 * onGetDataFailure or onHttpException.
 */
package com.prirotec.winscore.presenter;

import android.view.View;

import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;
import com.prirotec.winscore.impl.BaseNormalView;
import com.prirotec.winscore.model.MatchTableModel;

public class MatchTablePresenter extends BasePresenter implements BaseNormalCallBack {
    /**
     * Variant codes kept in mType; anewLoad does nothing while mType is still 0, before any getter
     * has run.
     */
    private final int TYPE_TOTAL = 1;
    private final int TYPE_HOME = 2;
    private final int TYPE_AWAY = 3;
    private int mLeagueId;
    private int mType;

    public MatchTablePresenter(BaseNormalView view, View stateLayoutView, View succeedView) {
        super(view, stateLayoutView, succeedView);
    }

    /**
     * Id and type are stored before the guard, so anewLoad replays the latest requested view even
     * when this refresh is dropped. A refresh is skipped while mCurrState is STATE_LOADING; a
     * non-refresh load always runs.
     */
    public void getTableTotal(int leagueId, boolean isRefresh) {
        mLeagueId = leagueId;
        mType = TYPE_TOTAL;
        if (isRefresh && mCurrState == STATE_LOADING) {
            return;
        }
        showLoading(isRefresh);
        MatchTableModel.getMatchTableTotal(leagueId, this);
    }

    /**
     * Same bookkeeping and loading guard as getTableTotal, for the home table.
     */
    public void getTableHome(int leagueId, boolean isRefresh) {
        mLeagueId = leagueId;
        mType = TYPE_HOME;
        if (isRefresh && mCurrState == STATE_LOADING) {
            return;
        }
        showLoading(isRefresh);
        MatchTableModel.getMatchTableHome(leagueId, this);
    }

    /**
     * Same bookkeeping and loading guard as getTableTotal, for the away table.
     */
    public void getTableAway(int leagueId, boolean isRefresh) {
        mLeagueId = leagueId;
        mType = TYPE_AWAY;
        if (isRefresh && mCurrState == STATE_LOADING) {
            return;
        }
        showLoading(isRefresh);
        MatchTableModel.getMatchTableAway(leagueId, this);
    }

    @Override
    protected void anewLoad() {
        // Always reloads as a non-refresh load, so the loading guard cannot skip it.
        switch (mType) {
            case TYPE_TOTAL:
                getTableTotal(mLeagueId, false);
                break;
            case TYPE_HOME:
                getTableHome(mLeagueId, false);
                break;
            case TYPE_AWAY:
                getTableAway(mLeagueId, false);
                break;
        }
    }

    @Override
    public void onHttpException(int statusCode, String message) {
        showHttpError(message);
    }

    @Override
    public void onGetDataFailure(String message) {
        showRefreshError(message);
    }

    @Override
    public void onGetDataSucceed(BaseBean data) {
        // The view gets data only when updateState accepts the response.
        if (updateState(data)) {
            mView.updateData(data);
        }
    }

    @Override
    public void onNoLoadMore(int page) {

    }
}
