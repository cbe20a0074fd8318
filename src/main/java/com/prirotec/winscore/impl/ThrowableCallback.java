/*
 * Reports failures as HTTP errors with a status code, or as other throwables.
 */
package com.prirotec.winscore.impl;

public interface ThrowableCallback {
    public void onHttpException(int code, String message);
    public void onException(Throwable throwable);
}
