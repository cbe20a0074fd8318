/*
 * Head-to-head response type: BaseBean is given a list of DataBean, one per listed match. Each
 * DataBean is a flat record of host and guest names, ranks and five kinds of score for each side,
 * plus match, league and season identifiers and two status ints. All fields are private with plain
 * getters and setters, so nothing is computed or checked here; ints read 0 and strings null when
 * absent.
 */
package com.prirotec.winscore.bean;

import java.util.List;

public class MatchH2HBean extends BaseBean<List<MatchH2HBean.DataBean>> {
    /**
     * Fields are laid out alphabetically and the accessors follow the same order, so adding a
     * field in its alphabetical slot keeps the two lists easy to match.
     */
    public static class DataBean {

        private int gameStatus;
        private String guest;
        /**
         * Guest scores come in five ints (half, overtime half, overtime, penalty and full),
         * mirrored by the host block below; none is derived from another, so each must be supplied
         * as is.
         */
        private int guestHalfScore;
        private int guestOtHalfScore;
        private int guestOtScore;
        private int guestPenaltyScore;
        /**
         * Ranks are ints, so a missing rank reads 0 and cannot be told apart from a supplied 0.
         */
        private int guestRank;
        private int guestScore;
        private String host;
        /**
         * Each host score field has a guest twin with the same suffix, so code comparing sides
         * pairs them by name, such as hostOtScore with guestOtScore.
         */
        private int hostHalfScore;
        private int hostOtHalfScore;
        private int hostOtScore;
        private int hostPenaltyScore;
        private int hostRank;
        private int hostScore;
        /**
         * isCup is an int rather than a boolean, so code tests it numerically.
         */
        private int isCup;
        private int leagueId;
        private String leagueName;
        private int matchId;
        /**
         * StatusType declares MATCH_STATUS_ and GAME_STAUTS_ constant groups; this class does not
         * check matchStatus or gameStatus against them.
         */
        private int matchStatus;
        /**
         * matchTime is an int with no accompanying date string in this record, unlike the
         * per-match entry in CountryBean.
         */
        private int matchTime;
        private int seasonId;
        private String seasonName;

        /**
         * Getters return fields directly and setters overwrite them, so a DataBean can be filled
         * field by field in any order.
         */
        public int getGameStatus() {
            return gameStatus;
        }

        public void setGameStatus(int gameStatus) {
            this.gameStatus = gameStatus;
        }

        public String getGuest() {
            return guest;
        }

        public void setGuest(String guest) {
            this.guest = guest;
        }

        public int getGuestHalfScore() {
            return guestHalfScore;
        }

        public void setGuestHalfScore(int guestHalfScore) {
            this.guestHalfScore = guestHalfScore;
        }

        public int getGuestOtHalfScore() {
            return guestOtHalfScore;
        }

        public void setGuestOtHalfScore(int guestOtHalfScore) {
            this.guestOtHalfScore = guestOtHalfScore;
        }

        public int getGuestOtScore() {
            return guestOtScore;
        }

        public void setGuestOtScore(int guestOtScore) {
            this.guestOtScore = guestOtScore;
        }

        public int getGuestPenaltyScore() {
            return guestPenaltyScore;
        }

        public void setGuestPenaltyScore(int guestPenaltyScore) {
            this.guestPenaltyScore = guestPenaltyScore;
        }

        public int getGuestRank() {
            return guestRank;
        }

        public void setGuestRank(int guestRank) {
            this.guestRank = guestRank;
        }

        public int getGuestScore() {
            return guestScore;
        }

        public void setGuestScore(int guestScore) {
            this.guestScore = guestScore;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public int getHostHalfScore() {
            return hostHalfScore;
        }

        public void setHostHalfScore(int hostHalfScore) {
            this.hostHalfScore = hostHalfScore;
        }

        public int getHostOtHalfScore() {
            return hostOtHalfScore;
        }

        public void setHostOtHalfScore(int hostOtHalfScore) {
            this.hostOtHalfScore = hostOtHalfScore;
        }

        public int getHostOtScore() {
            return hostOtScore;
        }

        public void setHostOtScore(int hostOtScore) {
            this.hostOtScore = hostOtScore;
        }

        public int getHostPenaltyScore() {
            return hostPenaltyScore;
        }

        public void setHostPenaltyScore(int hostPenaltyScore) {
            this.hostPenaltyScore = hostPenaltyScore;
        }

        public int getHostRank() {
            return hostRank;
        }

        public void setHostRank(int hostRank) {
            this.hostRank = hostRank;
        }

        public int getHostScore() {
            return hostScore;
        }

        public void setHostScore(int hostScore) {
            this.hostScore = hostScore;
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

        public String getLeagueName() {
            return leagueName;
        }

        public void setLeagueName(String leagueName) {
            this.leagueName = leagueName;
        }

        public int getMatchId() {
            return matchId;
        }

        public void setMatchId(int matchId) {
            this.matchId = matchId;
        }

        public int getMatchStatus() {
            return matchStatus;
        }

        public void setMatchStatus(int matchStatus) {
            this.matchStatus = matchStatus;
        }

        public int getMatchTime() {
            return matchTime;
        }

        public void setMatchTime(int matchTime) {
            this.matchTime = matchTime;
        }

        public int getSeasonId() {
            return seasonId;
        }

        public void setSeasonId(int seasonId) {
            this.seasonId = seasonId;
        }

        public String getSeasonName() {
            return seasonName;
        }

        public void setSeasonName(String seasonName) {
            this.seasonName = seasonName;
        }
    }
}
