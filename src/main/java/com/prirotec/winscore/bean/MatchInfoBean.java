/*
 * Match detail response type: BaseBean is given a single DataBean holding a typed list of events
 * and an untyped matchInfo list. Each EventListBean is a flat event record keyed by matchId and
 * eventId, with minute, team, user and score as strings and side and time as ints.
 */
package com.prirotec.winscore.bean;

import java.util.List;

public class MatchInfoBean extends BaseBean<MatchInfoBean.DataBean> {
    public static class DataBean {

        private List<EventListBean> eventList;
        /**
         * As a List<?>, matchInfo yields items only as Object and accepts no additions but null,
         * so it is read as raw values and replaced whole through the setter.
         */
        private List<?> matchInfo;

        public List<EventListBean> getEventList() {
            return eventList;
        }

        public void setEventList(List<EventListBean> eventList) {
            this.eventList = eventList;
        }

        public List<?> getMatchInfo() {
            return matchInfo;
        }

        public void setMatchInfo(List<?> matchInfo) {
            this.matchInfo = matchInfo;
        }

        public static class EventListBean {

            private int eventId;
            /**
             * eventMinute is text while eventTime is an int, so any arithmetic on the minute needs
             * parsing first.
             */
            private String eventMinute;
            /**
             * The field and both accessors use the spelling eventNanme, so any mapping by property
             * name has to match it exactly.
             */
            private String eventNanme;
            private int eventSide;
            private String eventTeam;
            private int eventTime;
            private String eventUser;
            private int matchId;
            /**
             * score is a String, so callers display or parse it rather than add it up.
             */
            private String score;

            public int getEventId() {
                return eventId;
            }

            public void setEventId(int eventId) {
                this.eventId = eventId;
            }

            public String getEventMinute() {
                return eventMinute;
            }

            public void setEventMinute(String eventMinute) {
                this.eventMinute = eventMinute;
            }

            public String getEventNanme() {
                return eventNanme;
            }

            public void setEventNanme(String eventNanme) {
                this.eventNanme = eventNanme;
            }

            public int getEventSide() {
                return eventSide;
            }

            public void setEventSide(int eventSide) {
                this.eventSide = eventSide;
            }

            public String getEventTeam() {
                return eventTeam;
            }

            public void setEventTeam(String eventTeam) {
                this.eventTeam = eventTeam;
            }

            public int getEventTime() {
                return eventTime;
            }

            public void setEventTime(int eventTime) {
                this.eventTime = eventTime;
            }

            public String getEventUser() {
                return eventUser;
            }

            public void setEventUser(String eventUser) {
                this.eventUser = eventUser;
            }

            public int getMatchId() {
                return matchId;
            }

            public void setMatchId(int matchId) {
                this.matchId = matchId;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }
        }
    }
}
