/*
 * Reports a request's outcome as a parsed bean, an HTTP error with its status code, or a failure
 * message.
 */
package com.prirotec.winscore.impl;

import com.prirotec.winscore.bean.BaseBean;

public interface BaseNormalCallBack {

    public void onGetDataSucceed(BaseBean baseBean);

    public void onHttpException(int code, String message);

    public void onGetDataFailure(String message);

}
