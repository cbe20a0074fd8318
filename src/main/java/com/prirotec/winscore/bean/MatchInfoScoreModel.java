/*
 * Holds the live state of one match from the TCP score connection: a noUpdate value and one nested
 * MatchBean with ids, names, times, statuses, standings and scores. Both classes are read-only,
 * with private fields and getters only. The nested MatchBean has the same simple name as the HTTP
 * reply class com.prirotec.winscore.bean.MatchBean but is a separate class.
 */
package com.prirotec.winscore.bean;

/**
 * TCP reply of command 1004 (parsed from retData): the live state of one match.
 */
public class MatchInfoScoreModel {

    /**
     * A primitive int, so a reply that lacks it reads 0.
     */
    private int noUpdate;
    /**
     * Inside this file, MatchBean means the nested class below, not the same-package reply class
     * of that name, because the member type hides it.
     */
    private MatchBean match;

    public int getNoUpdate() {
        return noUpdate;
    }

    public MatchBean getMatch() {
        return match;
    }

    public static class MatchBean {

        private int matchId;
        private int hId;
        private int aId;
        private String hName;
        private String aName;
        /**
         * matchTime, startTime and finishTime are 32-bit ints; they can hold Unix seconds, but a
         * millisecond value would overflow them.
         */
        private int matchTime;
        private String matchDate;
        private int startTime;
        private int finishTime;
        /**
         * Both statuses are stored as raw codes; this class gives them no meaning.
         */
        private int matchStatus;
        private int gameStatus;
        /**
         * Kept as an int, not a boolean, so it holds whatever number the reply carries.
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
         * Scores are primitive ints, so a score missing from the reply reads 0, the same as a real
         * score of zero.
         */
        private int hScore;
        private int aScore;

        public int getMatchId() {
            return matchId;
        }

        public int getHId() {
            return hId;
        }

        public int getAId() {
            return aId;
        }

        public String getHName() {
            return hName;
        }

        public String getAName() {
            return aName;
        }

        public int getMatchTime() {
            return matchTime;
        }

        public String getMatchDate() {
            return matchDate;
        }

        public int getStartTime() {
            return startTime;
        }

        public int getFinishTime() {
            return finishTime;
        }

        public int getMatchStatus() {
            return matchStatus;
        }

        public int getGameStatus() {
            return gameStatus;
        }

        public int getIsCup() {
            return isCup;
        }

        public int getLeagueId() {
            return leagueId;
        }

        public int getCountryId() {
            return countryId;
        }

        public int getSeasonId() {
            return seasonId;
        }

        public String getLeagueName() {
            return leagueName;
        }

        public String getSeasonName() {
            return seasonName;
        }

        public int getHTable() {
            return hTable;
        }

        public int getATable() {
            return aTable;
        }

        public int getHScore() {
            return hScore;
        }

        public int getAScore() {
            return aScore;
        }
    }
}
