/*
 * Callbacks for match data: a generic result, a match update, or the absence of data.
 */
package com.prirotec.winscore.impl;

import com.prirotec.winscore.bean.MatchInfoScoreModel;

public interface MatchCallBack {
    public void onGetDataSucceed(Object object);

    public void updateData(MatchInfoScoreModel.MatchBean matchData);

    public void noData();

}
