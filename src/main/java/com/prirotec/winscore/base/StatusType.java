/*
 * Integer status codes in three groups (match, prediction and in-game phase), told apart by
 * prefix. The groups reuse the same small numbers, so a value such as 1 only means something
 * alongside the field it was read from.
 */
package com.prirotec.winscore.base;

/**
 * @description:赛事状态
 */
public class StatusType {
    /**
     * Negative values cover the abnormal outcomes, so a check like status < 0 separates them from
     * 0 to 4.
     */
    public static final int MATCH_STATUS_CANCEL = -4;//取消
    public static final int MATCH_STATUS_SCRAP = -3;//作废
    public static final int MATCH_STATUS_SUSPEND = -2;//中断
    public static final int MATCH_STATUS_POSTPONE = -1;//延期
    public static final int MATCH_STATUS_WAIT = 0;//未开赛
    public static final int MATCH_STATUS_ONGOING = 1;//进行中
    public static final int MATCH_STATUS_FINISHED = 2;//已完场
    public static final int MATCH_STATUS_FINISHED_OT = 3;//加时完场
    public static final int MATCH_STATUS_FINISHED_PEN = 4;//点球完场

    public static final int PROJECT_STATUS_INIT = 0;//预测开奖中
    public static final int PROJECT_STATUS_DONE = 1;//预测开奖完毕

    /**
     * Phase codes run 0 to 7 in playing order, so comparing two values tells which phase came
     * later.
     */
    public static final int GAME_STAUTS_INIT = 0;//初始化
    public static final int GAME_STAUTS_FIRST_HALF = 1;//上半场
    public static final int GAME_STAUTS_MIDFIEDLD = 2;//中场
    public static final int GAME_STAUTS_SECOND_HALF = 3;//下半场
    public static final int GAME_STAUTS_FIRST_HALF_OT = 4;//上半场加时
    public static final int GAME_STAUTS_SECOND_HALF_OT = 5;//下半场加时
    public static final int GAME_STAUTS_PENALTY = 6;//点球
    public static final int GAME_STATUS_FINISHED = 7;//完场

}
