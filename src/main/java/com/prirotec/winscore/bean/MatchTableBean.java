/*
 * Standings response type: BaseBean is given one DataBean with a typed tableList of TableListBean
 * rows and an untyped flagList. Each row holds a team's id, name, a flagColor string and the ints
 * gd, p and pts.
 */
package com.prirotec.winscore.bean;

import java.util.List;

public class MatchTableBean extends BaseBean<MatchTableBean.DataBean> {
    public static class DataBean {

        /**
         * flagList is List<?>, so entries come out as Object and must be cast or inspected by
         * callers.
         */
        private List<?> flagList;
        private List<TableListBean> tableList;

        public List<?> getFlagList() {
            return flagList;
        }

        public void setFlagList(List<?> flagList) {
            this.flagList = flagList;
        }

        public List<TableListBean> getTableList() {
            return tableList;
        }

        public void setTableList(List<TableListBean> tableList) {
            this.tableList = tableList;
        }

        /**
         * Rows have no rank or position field; their order within tableList is the only ordering
         * the data carries.
         */
        public static class TableListBean {

            private String flagColor;
            private int gd;
            private int p;
            private int pts;
            private int teamId;
            private String teamName;

            public String getFlagColor() {
                return flagColor;
            }

            public void setFlagColor(String flagColor) {
                this.flagColor = flagColor;
            }

            public int getGd() {
                return gd;
            }

            public void setGd(int gd) {
                this.gd = gd;
            }

            /**
             * Under JavaBeans naming, getP and getGd map to properties p and gd.
             */
            public int getP() {
                return p;
            }

            public void setP(int p) {
                this.p = p;
            }

            public int getPts() {
                return pts;
            }

            public void setPts(int pts) {
                this.pts = pts;
            }

            public int getTeamId() {
                return teamId;
            }

            public void setTeamId(int teamId) {
                this.teamId = teamId;
            }

            public String getTeamName() {
                return teamName;
            }

            public void setTeamName(String teamName) {
                this.teamName = teamName;
            }
        }
    }
}
