/*
 * Two public strings, Q and A, both null until assigned, with no accessors.
 */
package com.prirotec.winscore.bean;

public  class FaqBean {
    /**
     * 问题
     */
    public String Q;
    /**
     * 回答
     */
    public String A;
}
