/*
 * Abstract paged loader for prediction lists by date, fetched through ProjectModel. mIsParent
 * chooses whether the tab list or the project list of each response feeds the paging state.
 * anewLoad replays the stored date at the base class's current page.
 */
package com.prirotec.winscore.presenter;

import android.view.View;

import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.bean.PrejectListBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;
import com.prirotec.winscore.impl.BaseNormalView;
import com.prirotec.winscore.model.ProjectModel;

public abstract class PredictorsChildPresenter extends BasePresenter implements BaseNormalCallBack {
    /**
     * Fixed at construction; true reads getTabList, false getProjectList.
     */
    private final boolean mIsParent;
    private String mDate;

    public PredictorsChildPresenter(BaseNormalView view, View stateLayoutView, View succeedView, boolean isParent) {
        super(view, stateLayoutView, succeedView);
        mIsParent = isParent;
    }

    /**
     * Any load, refresh or not, is skipped while mCurrState is STATE_LOADING. Returns whether it
     * is.
     */
    public boolean getPredictorsList(String date, int page, boolean isRefresh) {
        // The date is stored even when the load is skipped, so a later anewLoad uses the newest
        // date.
        mDate = date;
        if (mCurrState != STATE_LOADING) {
            showLoading(isRefresh, page);
            ProjectModel.getProjectList(mDate, page, this);
        }
        return mCurrState == STATE_LOADING;
    }

    @Override
    protected void anewLoad() {
        getPredictorsList(mDate, mPage, false);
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
        PrejectListBean list = (PrejectListBean) data;
        // A null response is dropped with no state change.
        if (list == null) {
            return;
        }
        // The chosen list, the response code and mPage go to updateState; unlike the other
        // presenters here, the view receives the data whatever updateState concludes.
        if (mIsParent) {
            updateState(data.getCode(), mPage, list.getData().getTabList());
        } else {
            updateState(data.getCode(), mPage, list.getData().getProjectList());
        }
        mView.updateData(data);
    }

}
