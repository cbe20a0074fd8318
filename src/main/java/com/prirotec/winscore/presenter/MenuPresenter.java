/*
 * Fetches menu information through MenuModel with this presenter as callback. It shows loading
 * first and passes results to the view only when updateState accepts them; anewLoad retries as a
 * non-refresh load.
 */
package com.prirotec.winscore.presenter;

import android.view.View;

import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;
import com.prirotec.winscore.impl.BaseNormalView;
import com.prirotec.winscore.model.MenuModel;

public class MenuPresenter extends BasePresenter implements BaseNormalCallBack {
    private int mMatchId;

    public MenuPresenter(BaseNormalView view, View stateLayoutView, View succeedView) {
        super(view, stateLayoutView, succeedView);
    }

    /**
     * Returns whether mCurrState is STATE_LOADING after the call. A refresh is not started while it
     * already is; a non-refresh load always starts.
     */
    public boolean getMenuInfo(boolean isRefresh) {
        // Example: a refresh requested mid-load skips the request and returns true; a first load
        // returns true once showLoading has set the loading state.
        if (!isRefresh || mCurrState != STATE_LOADING) {
            showLoading(isRefresh);
            MenuModel.getMenuInfo(this);
        }
        return mCurrState == STATE_LOADING;
    }

    @Override
    protected void anewLoad() {
        getMenuInfo(false);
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
        if (updateState(data)) {
            mView.updateData(data);
        }
    }

    @Override
    public void onNoLoadMore(int page) {

    }
}
