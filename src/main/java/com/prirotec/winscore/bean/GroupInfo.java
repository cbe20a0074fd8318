package com.prirotec.winscore.bean;

/**
 * Where a row sits inside its league group, for the sticky header of AwardListStickyDecoration.
 * Position 0 is the group's title row.
 */
public class GroupInfo {

    private int mGroupId;
    private String mTitle;
    private int mGroupLength;
    private int mPosition;
    public boolean mIsHaveChild;
    public ScoresBean.GroupListBean scoresBean;

    public GroupInfo(int groupId, String title) {
        mGroupId = groupId;
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setGroupLength(int groupLength) {
        mGroupLength = groupLength;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public boolean isFirstViewInGroup() {
        return mPosition == 0;
    }

    public boolean isLastViewInGroup() {
        return mPosition == mGroupLength - 1;
    }
}
