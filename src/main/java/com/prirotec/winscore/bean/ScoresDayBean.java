/*
 * Three public strings for one day entry (week, day and condition), each null until assigned.
 */
package com.prirotec.winscore.bean;

public  class ScoresDayBean {
    /**
     * 星期
     */
    public String week;
    /**
     * 日期
     */
    public String day;

    public String condition;

}
