/*
 * Holds the page-state machine shared by presenters: a content view and a state layout with
 * loading, error and empty children. updateState(int) shows only the child that matches
 * mCurrState. Subclasses start a request with a showLoading variant, which records whether it is a
 * pull-to-refresh and which page it is for. They then report the outcome through the updateState
 * overloads or the showError family. The refresh flag and the page decide whether a failure
 * replaces the whole page or only reaches the view as a refresh or load-more failure. Retry
 * buttons in the error and empty layouts call anewLoad.
 */
package com.prirotec.winscore.presenter;

import android.view.View;
import android.widget.TextView;

import com.prirotec.winscore.R;
import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.impl.BaseNormalView;

import java.util.List;

public abstract class BasePresenter {

    public static final int STATE_ERROR = -1;

    public static final int STATE_EMPTY = 0;

    public static final int STATE_LOADING = 1;

    public static final int STATE_SUCCEED = 2;

    BaseNormalView mView;

    /**
     * The children are looked up by id in the constructor, and any of them is null when the layout
     * lacks it, which is why each visibility change checks for null.
     */
    View succeedView, loadingView, errorView, emptyView, stateLayout;

    boolean mIsRefresh = false;

    /**
     * The constructor sets this to STATE_SUCCEED right away, so a new presenter starts in the
     * content state.
     */
    int mCurrState = STATE_LOADING;

    /**
     * Zero means the first page. Above zero means load-more, where failures go to the view as
     * callbacks and the visible page stays as it is.
     */
    int mPage = 0;

    public void setEmptyViewHint(String text){
        // emptyView is used without a null check, so this needs a state layout that contains the
        // empty child.
        TextView emptyHint=emptyView.findViewById(R.id.include_empty_tv_hint);
        emptyHint.setText(text);
    }

    BasePresenter(BaseNormalView baseView, View stateLayoutView, View succeedView) {
        this(stateLayoutView, succeedView);
        this.mView = baseView;
    }

    BasePresenter(View stateLayoutView, View succeedView) {
        this.succeedView = succeedView;
        this.stateLayout = stateLayoutView;
        loadingView = stateLayoutView.findViewById(R.id.include_progress_loading);
        errorView = stateLayoutView.findViewById(R.id.include_error_layout);
        emptyView = stateLayoutView.findViewById(R.id.include_empty_layout);

        // Shows the content view and hides the other three until a load begins.
        updateState(STATE_SUCCEED);

        if (errorView != null) {
            errorView.findViewById(R.id.include_error_btn_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    anewLoad();
                }
            });
        }
        if (emptyView != null) {
            emptyView.findViewById(R.id.include_empty_btn_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    anewLoad();
                }
            });
        }
    }

    protected abstract void anewLoad();

    /**
     * For example, STATE_EMPTY makes emptyView VISIBLE and the other three GONE. A value outside
     * the four constants hides all of them.
     */
    public void updateState(int currState){
        mCurrState=currState;
        if (succeedView != null) {
            succeedView.setVisibility(mCurrState == STATE_SUCCEED ? View.VISIBLE : View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(mCurrState == STATE_LOADING ? View.VISIBLE : View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(mCurrState == STATE_ERROR ? View.VISIBLE : View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(mCurrState == STATE_EMPTY ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns true when the error page was shown. During a refresh the current content stays
     * visible and only the loading view is hidden.
     */
    boolean showError(){
        if(!mIsRefresh){
            updateState(STATE_ERROR);
        }else{
            hideLoading();
        }
        return !mIsRefresh;
    }

    /**
     * A refresh failure goes to onRefreshFailure. A failure on the first page (mPage below 1)
     * shows the error page. A failure on a later page calls loadMoreFailure when a view is set.
     */
    void showRefreshError(String errorMessage){
        if(mIsRefresh){
            hideLoading();
            mView.onRefreshFailure(errorMessage);
        }else{
            if(mPage<1){
                updateState(STATE_ERROR);
            }else if(mView!=null){
                mView.loadMoreFailure();
            }
        }
    }

    /**
     * Routed the same way as showRefreshError, except that a refresh failure goes to
     * onHttpException.
     */
    void showHttpError(String errorMessage){
        if(mIsRefresh){
            hideLoading();
            mView.onHttpException(errorMessage);
        }else{
            if(mPage<1){
                updateState(STATE_ERROR);
            }else if(mView!=null){
                mView.loadMoreFailure();
            }
        }
    }

    /**
     * A refresh leaves mCurrState and the current content untouched; only a non-refresh load shows
     * the loading page.
     */
    void showLoading(boolean isRefresh){
        mIsRefresh=isRefresh;
        if(!isRefresh){
            updateState(STATE_LOADING);
        }
    }

    /**
     * For example, (STATE_EMPTY, 2) only records the page, while (STATE_ERROR, 2) calls
     * loadMoreFailure and leaves the page as it is.
     */
    void updateState(int errorOrEmptyState,int page){
        mPage=page;
        if(page<1){
            updateState(errorOrEmptyState);
        }else if(errorOrEmptyState==STATE_ERROR && mView!=null){
            mView.loadMoreFailure();
        }
    }

    /**
     * Code 200 with null data, or with a List of size 0, shows the empty page and returns false.
     * Code 200 with any other data, including data that is not a List, shows the content and
     * returns true. Any other code shows the error page.
     */
    boolean updateState(BaseBean baseBean){
        boolean isSuccess=false;
        if(baseBean.getCode()==200){
            if(baseBean.getData()==null){
                updateState(STATE_EMPTY);
            }else if(baseBean.getData() !=null && baseBean.getData() instanceof List &&
                    ((List)baseBean.getData()).size()<1){
                updateState(STATE_EMPTY);
            }else {
                updateState(STATE_SUCCEED);
                isSuccess=true;
            }
        }else {
            updateState(STATE_ERROR);
        }
        return isSuccess;
    }

    /**
     * Page 0 uses the single-argument check above, which also changes the page state. Later pages
     * apply the same test without touching the visible views. For example, page 3 with code 200
     * and an empty list returns false and calls onNoLoadMore(3).
     */
    boolean updateState(BaseBean baseBean,int page){
        mPage=page;
        boolean isSuccess=false;
        if(page==0){
            isSuccess=updateState(baseBean);
        }else{
            if(baseBean.getCode()==200 && baseBean.getData()!=null
                    && !(baseBean.getData() instanceof List && ((List)baseBean.getData()).size()<1)){
                isSuccess=true;
            }
        }
        if(mPage>0 && !isSuccess){
            onNoLoadMore(mPage);
        }
        return isSuccess;
    }

    /**
     * Takes a raw code and list instead of a bean. Only page 0 changes the visible state. For
     * example, code 500 on page 2 returns false and calls onNoLoadMore(2), and the current content
     * stays visible.
     */
    boolean updateState(int httpErrorCode,int page,List data){
        mPage=page;
        boolean isSuccess=true;
        if(httpErrorCode==200){
            if(data==null || data.size()<1){
                if(mPage==0){
                    updateState(STATE_EMPTY);
                }
                isSuccess=false;
            }else{
                if(mPage==0){
                    updateState(STATE_SUCCEED);
                }
            }
        }else {
            if(mPage==0){
                updateState(STATE_ERROR);
            }
            isSuccess=false;
        }

        if(mPage>0 && !isSuccess){
            onNoLoadMore(mPage);
        }

        return isSuccess;
    }

    /**
     * The full loading page appears only for a non-refresh load of the first page. Refreshes and
     * load-more keep the content on screen.
     */
    void showLoading(boolean isRefresh, int page){
        mIsRefresh=isRefresh;
        mPage=page;
        if(!isRefresh && page<1){
            updateState(STATE_LOADING);
        }
    }

    /**
     * Unlike updateState, this shows only the loading view and leaves the other views as they are.
     */
    void showLoading(){
        mCurrState = STATE_LOADING;
        if(loadingView!=null){
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Setting STATE_SUCCEED lets guards that test for STATE_LOADING start a new request. Only the
     * loading view is hidden.
     */
    public void hideLoading(){
        mCurrState = STATE_SUCCEED;
        if(loadingView!=null){
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the paged updateState overloads when a page above zero returns no usable data.
     */
    public abstract void onNoLoadMore(int page);
    public void setIsRefresh(boolean isRefresh){
        mIsRefresh=isRefresh;
    }
    public boolean getIsRefresh(){
        return mIsRefresh;
    }
}
