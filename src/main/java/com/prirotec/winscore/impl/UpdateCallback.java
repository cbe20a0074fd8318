/*
 * Receives progress values and then either an error or completion.
 */
package com.prirotec.winscore.impl;

public interface UpdateCallback {
     void onNext(Long progress);
     void onError(Throwable e);
     void onComplete();
}
