/*
 * Pairs a string tag and an int id set by the constructor with a ScoresBean match entry that
 * starts null and is assigned separately.
 */
package com.prirotec.winscore.bean;

public class EventBusScoresBean {
    /**
     *tag
     */
    public String tag;
    /**
     *id
     */
    public int  id;

    public EventBusScoresBean(String tag,int id){
        this.tag=tag;
        this.id=id;
    }

    public ScoresBean.GroupListBean scoresBean;
}
