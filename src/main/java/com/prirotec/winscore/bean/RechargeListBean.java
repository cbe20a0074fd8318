/*
 * Holds the recharge-options reply as a list of DataBean entries, each with an id, an amount and
 * two lines of text.
 */
package com.prirotec.winscore.bean;

import java.util.List;

public class RechargeListBean extends BaseBean<List<RechargeListBean.DataBean>> {

    public static class DataBean {

        private int id;
        /**
         * Arrives in cents; JoinVipActivity overwrites it with the amount divided by 100.
         */
        private double money;
        private String title;
        private String subTitle;

        public int getId() {
            return id;
        }

        public double getMoney() {
            return money;
        }

        /**
         * The only setter here. Once it has run, the field no longer matches the reply's unit
         * (1200 becomes 12.0), so the division must not be applied a second time.
         */
        public void setMoney(double money) {
            this.money = money;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }
    }
}
