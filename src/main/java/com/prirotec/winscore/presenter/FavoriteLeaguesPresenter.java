/*
 * Loads favorite leagues for a comma-separated id string through FavoriteLeaguesModel and maps the
 * reply onto BasePresenter page states. The list overload builds that string, and the last string
 * is kept so retries can repeat it.
 */
package com.prirotec.winscore.presenter;

import android.view.View;

import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;
import com.prirotec.winscore.impl.BaseNormalView;
import com.prirotec.winscore.impl.FavoriteLeaguesModel;

import java.util.List;

public class FavoriteLeaguesPresenter extends BasePresenter implements BaseNormalCallBack {

    private String mLeaguesId;

    public FavoriteLeaguesPresenter(BaseNormalView baseView, View stateLayoutView, View succeedView) {
        super(baseView, stateLayoutView, succeedView);
    }

    public void getFavoriteLeagues(String leaguesId, boolean isRefresh) {
        mLeaguesId=leaguesId;
        // A call made while loading sends nothing, but mLeaguesId is still overwritten first, so a
        // later retry uses the newest ids.
        if(mCurrState!=STATE_LOADING){
            showLoading(isRefresh);
            FavoriteLeaguesModel.getFavoriteLeaguesList(mLeaguesId, this);
        }
    }
    /**
     * Joins the ids with commas; for example [3, 17, 42] becomes "3,17,42". A null or empty list
     * shows the empty page without sending a request.
     */
    public void getFavoriteLeagues(List<Integer> leagueIdList,boolean isRefresh) {
        if(leagueIdList!=null && leagueIdList.size()>=1){
            String leaguesId="";
            for (int index=0;index<leagueIdList.size();index++){
                if(index==0){
                    leaguesId=String.format("%s",leagueIdList.get(index));
                }else {
                    leaguesId=String.format("%s,%s",leaguesId,leagueIdList.get(index));
                }
            }

            getFavoriteLeagues(leaguesId,isRefresh);
        }else{
            updateState(STATE_EMPTY);
        }
    }

    @Override
    protected void anewLoad() {
        // Retries always run as a non-refresh load, so the full loading page is shown.
        getFavoriteLeagues(mLeaguesId,false);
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
        // The view is updated only when the reply holds data; otherwise the empty or error page is
        // already showing.
        if(updateState(baseBean)){
            mView.updateData(baseBean);
        }
    }

    @Override
    public void onNoLoadMore(int page) {

    }
}
