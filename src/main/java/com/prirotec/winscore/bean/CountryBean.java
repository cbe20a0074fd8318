/*
 * Data holder for a country-level match response: a set of int header fields plus groupList, a
 * three-deep nested list of ScoresBean.GroupListBean entries. Every field is private with a plain
 * getter and setter, so the object carries no logic and no checks; unset ints read 0 and the list
 * stays null. The nested GroupListBean is a separate flat per-match record that groupList does not
 * use.
 */
package com.prirotec.winscore.bean;

import java.util.List;

public class CountryBean {

    private int cmd;
    private int condition;
    /**
     * todayTime, beginTime and endTime are plain ints with no unit conversion here; whatever the
     * source supplies is kept as is.
     */
    private int todayTime;
    private int update;
    private int noUpdate;
    private int beginTime;
    private int endTime;
    private int tag;
    /**
     * Indexing is groupList.get(i).get(j).get(k), which yields a ScoresBean.GroupListBean; any
     * level can be empty or null, so callers need to check before descending.
     */
    private List<List<List<ScoresBean.GroupListBean>>> groupList;


    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getNoUpdate() {
        return noUpdate;
    }

    public void setNoUpdate(int noUpdate) {
        this.noUpdate = noUpdate;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTodayTime() {
        return todayTime;
    }

    public void setTodayTime(int todayTime) {
        this.todayTime = todayTime;
    }

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    /**
     * Returns the held list itself rather than a copy, so edits made by the caller change this
     * bean's contents.
     */
    public List<List<List<ScoresBean.GroupListBean>>> getGroupList() {
        return groupList;
    }

    /**
     * Stores the given reference as is; passing null clears the list.
     */
    public void setGroupList(List<List<List<ScoresBean.GroupListBean>>> groupList) {
        this.groupList = groupList;
    }

    /**
     * Per-match record with paired h and a fields for id, name, table and score, plus timing,
     * status, cup flag and league, country and season ids. Unlike the element type of groupList,
     * it is declared here in CountryBean.
     */
    public static class GroupListBean {

        private int matchId;
        private int hId;
        private int aId;
        private String hName;
        private String aName;
        private int matchTime;
        /**
         * matchDate is a String while matchTime, startTime and finishTime are ints, so date text
         * and numeric times sit side by side without conversion.
         */
        private String matchDate;
        private int startTime;
        private int finishTime;
        private int matchStatus;
        private int gameStatus;
        private int isCup;
        private int leagueId;
        private int countryId;
        private int seasonId;
        private String leagueName;
        private String seasonName;
        private int hTable;
        private int aTable;
        /**
         * Scores default to 0, so a record that is never filled in reads as 0 to 0.
         */
        private int hScore;
        private int aScore;

        public int getMatchId() {
            return matchId;
        }

        public void setMatchId(int matchId) {
            this.matchId = matchId;
        }

        /**
         * Under JavaBeans naming, getHId maps to property HId rather than hId, because a name
         * whose first two letters are upper case keeps its case; getAId, getHName, getHTable and
         * the rest behave the same.
         */
        public int getHId() {
            return hId;
        }

        public void setHId(int hId) {
            this.hId = hId;
        }

        public int getAId() {
            return aId;
        }

        public void setAId(int aId) {
            this.aId = aId;
        }

        public String getHName() {
            return hName;
        }

        public void setHName(String hName) {
            this.hName = hName;
        }

        public String getAName() {
            return aName;
        }

        public void setAName(String aName) {
            this.aName = aName;
        }

        public int getMatchTime() {
            return matchTime;
        }

        public void setMatchTime(int matchTime) {
            this.matchTime = matchTime;
        }

        public String getMatchDate() {
            return matchDate;
        }

        public void setMatchDate(String matchDate) {
            this.matchDate = matchDate;
        }

        public int getStartTime() {
            return startTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public int getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(int finishTime) {
            this.finishTime = finishTime;
        }

        public int getMatchStatus() {
            return matchStatus;
        }

        public void setMatchStatus(int matchStatus) {
            this.matchStatus = matchStatus;
        }

        public int getGameStatus() {
            return gameStatus;
        }

        public void setGameStatus(int gameStatus) {
            this.gameStatus = gameStatus;
        }

        public int getIsCup() {
            return isCup;
        }

        public void setIsCup(int isCup) {
            this.isCup = isCup;
        }

        public int getLeagueId() {
            return leagueId;
        }

        public void setLeagueId(int leagueId) {
            this.leagueId = leagueId;
        }

        public int getCountryId() {
            return countryId;
        }

        public void setCountryId(int countryId) {
            this.countryId = countryId;
        }

        public int getSeasonId() {
            return seasonId;
        }

        public void setSeasonId(int seasonId) {
            this.seasonId = seasonId;
        }

        public String getLeagueName() {
            return leagueName;
        }

        public void setLeagueName(String leagueName) {
            this.leagueName = leagueName;
        }

        public String getSeasonName() {
            return seasonName;
        }

        public void setSeasonName(String seasonName) {
            this.seasonName = seasonName;
        }

        public int getHTable() {
            return hTable;
        }

        public void setHTable(int hTable) {
            this.hTable = hTable;
        }

        public int getATable() {
            return aTable;
        }

        public void setATable(int aTable) {
            this.aTable = aTable;
        }

        public int getHScore() {
            return hScore;
        }

        public void setHScore(int hScore) {
            this.hScore = hScore;
        }

        public int getAScore() {
            return aScore;
        }

        public void setAScore(int aScore) {
            this.aScore = aScore;
        }
    }
}
