/*
 * Recharge start response type: BaseBean is given one DataBean with a recharge number, identifier,
 * callback and thirdPayUrl as strings and payment as an int, all kept as plain stored values.
 */
package com.prirotec.winscore.bean;

public class RechargeGoBean extends BaseBean<RechargeGoBean.DataBean> {

    public static class DataBean {

        /**
         * callback and thirdPayUrl are strings with no parsing or format check, so any value, null
         * included, passes through unchanged.
         */
        private String callback;
        private String identifier;
        /**
         * payment is the only int field; when unset it reads 0.
         */
        private int payment;
        private String rechargeNo;
        private String thirdPayUrl;

        public String getCallback() {
            return callback;
        }

        public void setCallback(String callback) {
            this.callback = callback;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public int getPayment() {
            return payment;
        }

        public void setPayment(int payment) {
            this.payment = payment;
        }

        public String getRechargeNo() {
            return rechargeNo;
        }

        public void setRechargeNo(String rechargeNo) {
            this.rechargeNo = rechargeNo;
        }

        public String getThirdPayUrl() {
            return thirdPayUrl;
        }

        public void setThirdPayUrl(String thirdPayUrl) {
            this.thirdPayUrl = thirdPayUrl;
        }
    }
}
