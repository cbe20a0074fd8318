/*
 * Integer codes for login channel, VIP kind, prediction result and recommended pick. The fields
 * are static but not final, so they act as shared mutable values rather than compile-time
 * constants.
 */
package com.prirotec.winscore.base;

/**
 * @description:用户类型
 */
public class UserType {
    public static int CHANNEL_USER_TYPE_GOOGLE = 104;//谷歌渠道登陆
    public static int CHANNEL_USER_TYPE_FACEBOOK = 105;//facebook渠道登陆

    public static int VIP_TYPE_TEMPORARY = 1;//临时vip
    public static int VIP_TYPE_PAY = 2;//购买vip

    public static int PROJECT_RESULT_INIT = 0;//方案未开出
    public static int PROJECT_RESULT_WIN = 1;//方案胜出
    public static int PROJECT_RESULT_LOST = -1;//方案输

    public static int PROJECT_RECOMMEND_DRAW = 1;//方案-平
    /**
     * Has no initializer, so it reads 0 unless some code assigns it.
     */
    public static int PROJECT_RECOMMEND_GUEST;//方案-客
    public static int PROJECT_RECOMMEND_HOST = 3;//方案-主

}
