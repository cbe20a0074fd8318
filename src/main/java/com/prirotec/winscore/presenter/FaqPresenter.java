/*
 * Fetches the FAQ through FaqModel and maps the result onto the page states of BasePresenter.
 * getFaq starts no showLoading variant, so the loading view is not shown and mIsRefresh keeps its
 * previous value, which steers error handling.
 */
package com.prirotec.winscore.presenter;

import android.view.View;

import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;
import com.prirotec.winscore.impl.BaseNormalView;
import com.prirotec.winscore.model.FaqModel;

public class FaqPresenter extends BasePresenter implements BaseNormalCallBack {
    public FaqPresenter(BaseNormalView baseView, View stateLayoutView, View succeedView) {
        super(baseView, stateLayoutView, succeedView);
    }

    public void getFaq() {
        FaqModel.getFaq(this);
    }

    @Override
    protected void anewLoad() {
        getFaq();
    }

    @Override
    public void onHttpException(int errorCode, String errorMessage) {
        showHttpError(errorMessage);
    }

    @Override
    public void onGetDataFailure(String errorMessage) {
        showRefreshError(errorMessage);
    }

    @Override
    public void onGetDataSucceed(BaseBean baseBean) {
        // An empty or non-200 reply shows the empty or error page instead of calling updateData.
        if(updateState(baseBean)){
            mView.updateData(baseBean);
        }
    }

    @Override
    public void onNoLoadMore(int page) {

    }
}
