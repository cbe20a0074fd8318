/*
 * Carries the score-server reply for a day, a league or a set of matches. condition echoes the
 * query, beginTime and endTime bound the day tabs, and groupList nests the matches by league.
 * GroupListBean is one match: every reply field on it has a setter, so a match can be updated in
 * place, and it also carries flags that are filled in only on the client. The outer class has
 * getters only, so its values stay as parsed.
 */
package com.prirotec.winscore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * TCP reply of commands 1000-1003 (parsed from retData). Serializable because it is passed to the
 * day pages in a Bundle.
 */
public class ScoresBean implements Serializable {

    /**
     * Echo of the request condition: a yyyyMMdd day, a league id or comma-joined match ids.
     */
    private String condition;
    private int noUpdate;
    /**
     * First and last day of the day tabs, unix seconds.
     */
    private int beginTime;
    private int endTime;
    /**
     * Matches grouped by league, each inner list one league.
     */
    private List<List<GroupListBean>> groupList;

    public String getCondition() {
        return condition;
    }

    public int getNoUpdate() {
        return noUpdate;
    }

    /**
     * Seconds in an int: use 1000L for milliseconds, because 1700000000 * 1000 overflows an int.
     */
    public int getBeginTime() {
        return beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    /**
     * Returns the nested lists without copying them. The index of an inner list in the outer one
     * is the group index that parentPosition stores on each of its rows.
     */
    public List<List<GroupListBean>> getGroupList() {
        return groupList;
    }

    /**
     * One match. The public fields below the bean properties are set on the client only.
     */
    public static class GroupListBean implements Serializable {

        /**
         * The client fields below are not transient, so Java serialization keeps them along with
         * these reply fields whenever the bean is serialized.
         */
        private int matchId;
        private int hId;
        private int aId;
        private String hName;
        private String aName;
        /**
         * Seconds like the outer times. matchDate is a separate string, and the shown code never
         * derives either one from the other.
         */
        private int matchTime;
        private String matchDate;
        private int startTime;
        private int finishTime;
        /**
         * matchStatus and gameStatus are separate ints, and each setter writes only its own field,
         * so updating one leaves the other as it was.
         */
        private int matchStatus;
        private int gameStatus;
        /**
         * An int, not a boolean, so it is tested by comparing it with a number.
         */
        private int isCup;
        private int leagueId;
        private int countryId;
        private int seasonId;
        private String leagueName;
        private String seasonName;
        private int hTable;
        private int aTable;
        /**
         * Int scores start at 0, so an unset score cannot be told apart from a real score of 0.
         */
        private int hScore;
        private int aScore;

        /**
         * Synthetic league-title row placed before each group's matches.
         */
        public boolean isTitle;
        /**
         * Index of the group (league) the row belongs to.
         */
        public int parentPosition;
        /**
         * Row index in the adapter's flattened list.
         */
        public int adapterPosition;
        /**
         * The match is in the local favourites table.
         */
        public boolean favorite;
        /**
         * Side that just scored: 1 home, 2 away.
         */
        public int goalPhon;

        public int getMatchId() {
            return matchId;
        }

        public void setMatchId(int matchId) {
            this.matchId = matchId;
        }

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

        /**
         * Writes the score in place. goalPhon is a separate public field, so setting a score here
         * does not record which side scored.
         */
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
