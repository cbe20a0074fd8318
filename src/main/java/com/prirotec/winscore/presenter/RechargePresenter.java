/*
 * Loads the recharge option list through RechargeModel, with this presenter as callback, and hands
 * successful responses to the view only when updateState accepts them.
 */
package com.prirotec.winscore.presenter;

import android.view.View;

import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;
import com.prirotec.winscore.impl.BaseNormalView;
import com.prirotec.winscore.model.RechargeModel;

public class RechargePresenter extends BasePresenter implements BaseNormalCallBack {
    public RechargePresenter(BaseNormalView view, View mLoadingView, View mErrorView) {
        super(view, mLoadingView, mErrorView);
    }

    public void getRechargeList() {
        // There is no loading guard: each call, including anewLoad's retry, shows loading and
        // sends a new request.
        showLoading();
        RechargeModel.getRechargeList(this);
    }

    @Override
    protected void anewLoad() {
        getRechargeList();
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
    public void onNoLoadMore(int maxPage) {

    }
}
