/*
 * View hooks typed by T: new data, an HTTP error, and refresh and load-more failures.
 */
package com.prirotec.winscore.impl;

public interface BaseView<T> {
    public void updateData(T t);

    public void onHttpException(String message);

    void onRefreshFailure(String message);

    void loadMoreFailure();
}
