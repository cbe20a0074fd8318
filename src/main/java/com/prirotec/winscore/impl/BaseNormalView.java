/*
 * View hooks for a screen showing a BaseBean: a data update, an HTTP error, and refresh or
 * load-more failures.
 */
package com.prirotec.winscore.impl;

import com.prirotec.winscore.bean.BaseBean;

public interface BaseNormalView {

    public void updateData(BaseBean baseBean);

    public void onHttpException(String message);

    public void onRefreshFailure(String message);

    public void loadMoreFailure();

}
