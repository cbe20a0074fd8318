/*
 * Loads match details in two ways. getMatchInfo passes a MatchInfoBean straight to a
 * BaseNormalCallBack, while getMatchIndex reads a generic JSON reply and picks the first section
 * with content. Both run the request on the io scheduler and call back on the main thread.
 * getMatchIndex reports through MatchCallBack with one parsed bean, with null when no section has
 * content, or with noData on any failure.
 */
package com.prirotec.winscore.model;

import android.util.Log;

import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.BaseSubscriber;
import com.prirotec.winscore.bean.MatchBean;
import com.prirotec.winscore.bean.MatchInfoBean;
import com.prirotec.winscore.bean.MatchTableBean;
import com.prirotec.winscore.impl.BaseNormalCallBack;
import com.prirotec.winscore.impl.MatchCallBack;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MatchInfoModel {


    public static void getMatchInfo(int matchId, BaseNormalCallBack callBack) {
        BaseRetrofit.getRetrofit().getMatchInfo(matchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MatchInfoBean>() {

                    @Override
                    public void onNext(MatchInfoBean matchInfoBean) {
                        callBack.onGetDataSucceed(matchInfoBean);
                    }

                    @Override
                    public void onHttpException(int code, String message) {
                        callBack.onHttpException(code, message);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        callBack.onGetDataFailure(throwable.getMessage());
                    }
                });
    }


    /**
     * The callback receives either a MatchInfoBean.DataBean or a MatchTableBean.DataBean, so
     * callers must check the runtime type of what arrives.
     */
    public static void getMatchIndex(int matchId, MatchCallBack callBack) {
        Log.i("mytest", "getMatchIndex");
        BaseRetrofit.getRetrofit().getMatchIndex(matchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MatchBean>() {

                    @Override
                    public void onNext(MatchBean matchBean) {
                        // getData must be a JSON array whose elements are objects with a string
                        // "name", because any other shape makes the calls below throw inside
                        // onNext. Elements are checked in array order and the first one with
                        // content wins. For a table element with an empty tableList followed by an
                        // info element with one event, the table is skipped and the info bean is
                        // delivered.
                        JsonArray dataArray = matchBean.getData().getAsJsonArray();
                        for (int i = 0; i < dataArray.size(); i++) {
                            JsonElement jsonElement = dataArray.get(i);
                            String tag = jsonElement.getAsJsonObject().get("name").getAsString();
                            switch (tag) {
                                case "info":
                                    JsonElement infoData = jsonElement.getAsJsonObject().get("data");
                                    // A "data" value of JSON null becomes the text "null", which
                                    // Gson parses to a null bean, so the null check treats it like
                                    // an empty section.
                                    MatchInfoBean.DataBean dataBean = BaseApplication.getGson().fromJson(infoData.toString(), MatchInfoBean.DataBean.class);
                                    if (dataBean != null && dataBean.getEventList() != null && dataBean.getEventList().size() > 0) {
                                        callBack.onGetDataSucceed(dataBean);
                                        return;
                                    }
                                    // falls through to the table check
                                case "table":
                                    // Reached for a "table" element and also for an "info" element
                                    // with no events, in which case the same info data is parsed
                                    // as a table bean.
                                    JsonElement tableData = jsonElement.getAsJsonObject().get("data");
                                    MatchTableBean.DataBean tableDataBean = BaseApplication.getGson().fromJson(tableData.toString(), MatchTableBean.DataBean.class);
                                    if (tableDataBean != null && tableDataBean.getTableList() != null && tableDataBean.getTableList().size() > 0) {
                                        callBack.onGetDataSucceed(tableDataBean);
                                        return;
                                    }
                            }
                        }
                        // Reached when no element had content or the array was empty; success is
                        // still reported, with null, so callers must handle a null bean.
                        callBack.onGetDataSucceed(null);
                    }

                    @Override
                    public void onHttpException(int code, String message) {
                        // HTTP and other errors both become noData, which carries no code or
                        // message.
                        callBack.noData();
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        callBack.noData();
                    }
                });
    }

}
