/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method maps one server call to a
 * path, its query or form parameters and the bean that the JSON response is parsed into. Calls
 * that return an Observable only run when something subscribes; FavoriteLeaguesModel, for example,
 * subscribes on the IO scheduler and observes on the main thread. downloadFile instead returns a
 * Call, which DownloadAppManager enqueues and streams to disk. Paths with a leading slash resolve
 * against the host root and drop any path in the base URL, while paths without one are appended to
 * the base URL's path.
 */
package com.prirotec.winscore.impl;

import com.prirotec.winscore.banner.AdAlertViewModel;
import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.bean.LeaguesListBean;
import com.prirotec.winscore.bean.MatchBean;
import com.prirotec.winscore.bean.MatchH2HBean;
import com.prirotec.winscore.bean.MatchInfoBean;
import com.prirotec.winscore.bean.MatchTableBean;
import com.prirotec.winscore.bean.MenuBean;
import com.prirotec.winscore.bean.PrejectListBean;
import com.prirotec.winscore.bean.ReceiveVipBean;
import com.prirotec.winscore.bean.RechargeGoBean;
import com.prirotec.winscore.bean.RechargeListBean;
import com.prirotec.winscore.bean.ServiceTimeBean;
import com.prirotec.winscore.bean.UserInfoBean;
import com.prirotec.winscore.bean.VersionCheckBean;
import com.prirotec.winscore.model.AppRecommendListModel;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at runtime from these annotations. Overloads such as the two
 * getBanner methods are told apart only by their parameters; they hit different paths and send
 * different query keys.
 */
public interface ApiService {

    /**
     * 系统参数
     */


    //获取服务器时间
    @GET("/v1/common/time")
    public Observable<ServiceTimeBean> getServiceTime();

    //设置app里的miui推送消息key
    @GET("/v1/common/reporttoken")
    public Observable<BaseBean> setMiuiToken(@Query("token") String token);

    //检测版本更新
    @GET("/v1/common/versioncheck")
    public Observable<VersionCheckBean> versionCheck(@Query("resource_version") String version, @Query("md5") String md5);

    //--------------------------------------------------------------------
    //FAQ列表

    @GET("v1/info/faq")
    public Observable<BaseBean> getFAQ();


    //---------------------------------------------------------------------
    //获取地区菜单
    @GET("v1/match/data/area")
    public Observable<MenuBean> getMenuInfo();

    //比赛列表获取基础赛事信息
    @GET("v1/match/league/list")
    public Observable<LeaguesListBean> getLeagueList(@Query("leagueId") String leagueId);

    //获取比分基础数据
    @GET("/v1/match/data/index")
    public Observable<MatchBean> getMatchIndex(@Query("matchId") int matchId);

    //获取广告
    @GET("/test")
    public Observable<AdAlertViewModel> getBanner(@Query("type") int type);

    //------------------------------------------------------------------------------
    //获取推荐应用列表
    @GET("/v1/info/recommend")
    public Observable<AppRecommendListModel> getAppRecommentList(@Query("type") int type);

    //用户服务

    //获取用户信息
    @GET("/v1/account/info")
    public Observable<UserInfoBean> getUserInfo();

    //第三方登录接口
    @FormUrlEncoded
    @POST("/v1/account/oauth")
    public Observable<UserInfoBean> login(@Field("userType") int userType, @Field("accessKey") String accessKey, @Field("account") String account);

    //第三方注销
    @GET("/v1/account/logout")
    public Observable<UserInfoBean> logout();

    //领取VIP奖励
    @GET("/v1/account/vip/getprize")
    public Observable<ReceiveVipBean> receiveVip(@Query("time") long time, @Query("sign") String sign);

    //充值业务
    //获取充值活动
    @GET("/v1/recharge/list")
    public Observable<RechargeListBean> getRechargeList();

    //通知订单充值
    @GET("/v1/recharge/go")
    public Observable<RechargeGoBean> rechargeGo(@Query("id") int id);

    @FormUrlEncoded
    @POST
    public Observable<UserInfoBean> rechargeCallback(@Url String resourceStr, @Field("rechargeNo") String rechargeNo,
                                                     @Field("orderData") String orderData, @Field("orderStatus") int orderStatus);

    /**
     * Location-based ad lookup. Longitude and latitude are ints, so callers must convert
     * fractional coordinates before passing them; a value of 113.9 sent as an int arrives as 113.
     * This path has no leading slash, so it is resolved relative to the base URL's path.
     */
    @GET("v1/info/ad")
    public Observable<AdAlertViewModel> getBanner(@Query("location") int location, @Query("countryCode") String countryCode, @Query("country") String countryName,
                                                  @Query("state") String stateName, @Query("city") String cityName,
                                                  @Query("longitude") int longitude, @Query("latitude") int latitude);

    //获取预测列表
    @GET("/v1/project/list")
    public Observable<PrejectListBean> getProjectList(@Query("date") String date, @Query("page") int page, @Query("limit") int limit);

    //获取比赛信息
    @GET("/v1/match/data/info")
    public Observable<MatchInfoBean> getMatchInfo(@Query("matchId") int matchId);


    //获取比赛赛事表
    @GET("/v1/match/data/table")
    public Observable<MatchTableBean> getMatchTable(@Query("matchId") int matchId, @Query("type") int type);

    //获取比赛H2H
    @GET("/v1/match/data/h2h")
    public Observable<MatchH2HBean> getMatchH2H(@Query("matchId") int matchId, @Query("type") int type, @Query("limit") int limit);

    //添加收藏
    @GET("/v1/match/favorite/add")
    public Observable<BaseBean> favoriteAdd(@Query("type") int type, @Query("id") int id);

    /**
     * Counterpart of favoriteAdd and takes the same type and id pair. Passing the values that were
     * used to add an entry is what removes it.
     */
    @GET("/v1/match/favorite/remove")
    public Observable<BaseBean> favoriteRemove(@Query("type") int type, @Query("id") int id);

    //下载文件
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);


}
