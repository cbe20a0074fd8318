/*
 * Menu response type: BaseBean is given a list of DataBean areas, each with an id, a name and a
 * list of CountryListBean entries holding a country id, name and flag string. The two levels form
 * an area-to-country tree with no back references.
 */
package com.prirotec.winscore.bean;

import java.util.List;

public class MenuBean extends BaseBean<List<MenuBean.DataBean>> {

    public static class DataBean {

        /**
         * Area fields start with a capital letter, but JavaBeans naming still maps getAreaId to
         * property areaId, so the field name and the property name differ here.
         */
        private int AreaId;
        private String AreaName;
        private List<CountryListBean> CountryList;

        public int getAreaId() {
            return AreaId;
        }

        public void setAreaId(int AreaId) {
            this.AreaId = AreaId;
        }

        public String getAreaName() {
            return AreaName;
        }

        public void setAreaName(String AreaName) {
            this.AreaName = AreaName;
        }

        public List<CountryListBean> getCountryList() {
            return CountryList;
        }

        public void setCountryList(List<CountryListBean> CountryList) {
            this.CountryList = CountryList;
        }

        public static class CountryListBean {

            /**
             * Country fields are lower camel case, so field and property names match.
             */
            private String countryFlag;
            private int countryId;
            private String countryName;

            public String getCountryFlag() {
                return countryFlag;
            }

            public void setCountryFlag(String countryFlag) {
                this.countryFlag = countryFlag;
            }

            public int getCountryId() {
                return countryId;
            }

            public void setCountryId(int countryId) {
                this.countryId = countryId;
            }

            public String getCountryName() {
                return countryName;
            }

            public void setCountryName(String countryName) {
                this.countryName = countryName;
            }

        }
    }
}
