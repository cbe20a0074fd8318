/*
 * Loads the app recommendation list through AppRecommendListModel and feeds the callbacks into the
 * page-state machine of BasePresenter, which switches between the content, loading, error and
 * empty views. On success the view gets the bean, and a pull-to-refresh that is still running is
 * closed.
 */
package com.prirotec.winscore.presenter;

import android.view.View;

import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;
import com.prirotec.winscore.impl.BaseNormalView;
import com.prirotec.winscore.model.AppRecommendListModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AppsRecommedPresenter extends BasePresenter implements BaseNormalCallBack {

  private final SmartRefreshLayout mRefreshLayout;

  public AppsRecommedPresenter(BaseNormalView baseView, View stateLayoutView, View succeedView, SmartRefreshLayout refreshLayout) {
    super(baseView, stateLayoutView, succeedView);
    this.mRefreshLayout = refreshLayout;
  }

  /**
   * A call made while a load is running sends nothing. A refresh call does not set the loading
   * state, so the result is true only for a non-refresh load or when a load was already running.
   */
  public boolean getAppRecommendList(boolean isRefresh) {
    if (mCurrState != STATE_LOADING) {
      showLoading(isRefresh);
      AppRecommendListModel.getAppRecommendList(this);
    }
    return mCurrState == STATE_LOADING;
  }

  @Override
  protected void anewLoad() {
    getAppRecommendList(false);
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
    if(updateState(baseBean)){
      mView.updateData(baseBean);
    }

    // This runs whether or not the bean held data, so the refresh header stops after any
    // successful callback.
    if(mIsRefresh && mRefreshLayout!=null){
      mRefreshLayout.finishRefresh();
    }
  }

  @Override
  public void onNoLoadMore(int page) {

  }
}
