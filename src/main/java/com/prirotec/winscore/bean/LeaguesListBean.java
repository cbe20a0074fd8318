/*
 * Reply of a league list: the BaseBean envelope whose data is a list of leagues with id, flag,
 * area and name. The fields have getters but no setters, so their values come only from
 * deserializing the reply.
 */
package com.prirotec.winscore.bean;

import java.util.List;

public class LeaguesListBean extends BaseBean<List<LeaguesListBean.DataBean>> {

    public static class DataBean {

        private int id;
        private String flag;
        private String area;
        private String name;

        public int getId() {
            return id;
        }

        public String getFlag() {
            return flag;
        }

        public String getArea() {
            return area;
        }

        public String getName() {
            return name;
        }
    }
}
