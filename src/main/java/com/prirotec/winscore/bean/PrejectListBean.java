/*
 * Holds the reply that lists predictions by day. DataBean pairs the day tabs with the predictions
 * under them. Every nested class has getters only, so no shown code changes a value once it is
 * filled, and each getter returns the held list or string itself.
 */
package com.prirotec.winscore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /v1/project/list. Serializable because PredictorsViewPagerAdapter puts it in a Bundle,
 * so every nested bean is Serializable too.
 */
public class PrejectListBean extends BaseBean<PrejectListBean.DataBean> implements Serializable {

    /**
     * Fields stay null until set, so check both lists before iterating over them.
     */
    public static class DataBean implements Serializable {

        private List<TabListBean> tabList;
        private List<ProjectListBean> projectList;

        public List<TabListBean> getTabList() {
            return tabList;
        }

        /**
         * Returns the list without copying it, so sorting or removing entries through it changes
         * this bean as well.
         */
        public List<ProjectListBean> getProjectList() {
            return projectList;
        }

        /**
         * One day tab above the predictions.
         */
        public static class TabListBean implements Serializable {

            /**
             * yyyyMMdd, the condition sent back as the date parameter.
             */
            private String date;
            private String monthDay;
            private String weekDay;

            public String getDate() {
                return date;
            }

            public String getMonthDay() {
                return monthDay;
            }

            public String getWeekDay() {
                return weekDay;
            }
        }

        /**
         * One prediction. Times are unix seconds.
         */
        public static class ProjectListBean implements Serializable {

            private int freeType;
            private int matchStatus;
            private int gameStatus;
            /**
             * Seconds kept in an int, so multiply by 1000L rather than 1000 to get milliseconds:
             * as an int product, 1700000000 * 1000 overflows.
             */
            private int matchTime;
            private int startTime;
            private String hostName;
            private String guestName;
            /**
             * Int fields start at 0, so a score that is never set reads the same as a real score
             * of 0.
             */
            private int hostScore;
            private int guestScore;
            private String leagueName;
            private int recommend;
            private String recommendOdd;
            private int result;
            private int status;
            private int stars;
            private String shareTips;

            public int getFreeType() {
                return freeType;
            }

            public int getMatchStatus() {
                return matchStatus;
            }

            public int getGameStatus() {
                return gameStatus;
            }

            public int getMatchTime() {
                return matchTime;
            }

            /**
             * Same seconds unit as matchTime, and it needs the same 1000L step to become
             * milliseconds.
             */
            public int getStartTime() {
                return startTime;
            }

            public String getHostName() {
                return hostName;
            }

            public String getGuestName() {
                return guestName;
            }

            public int getHostScore() {
                return hostScore;
            }

            public int getGuestScore() {
                return guestScore;
            }

            public String getLeagueName() {
                return leagueName;
            }

            public int getRecommend() {
                return recommend;
            }

            public String getRecommendOdd() {
                return recommendOdd;
            }

            public int getResult() {
                return result;
            }

            public int getStatus() {
                return status;
            }

            public int getStars() {
                return stars;
            }

            public String getShareTips() {
                return shareTips;
            }
        }
    }
}
