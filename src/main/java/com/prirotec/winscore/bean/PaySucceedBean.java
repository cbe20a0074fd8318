/*
 * Payment-success response type: BaseBean is given one DataBean with two diamond counts, an int
 * payStatus and a tips string, all stored and returned without checks.
 */
package com.prirotec.winscore.bean;

public class PaySucceedBean extends BaseBean<PaySucceedBean.DataBean> {

    public static class DataBean {

        /**
         * diamond and diamondTotal are independent ints; nothing here keeps one consistent with
         * the other.
         */
        private int diamond;
        private int diamondTotal;
        private int payStatus;
        /**
         * tips is null when absent.
         */
        private String tips;

        public int getDiamondTotal() {
            return diamondTotal;
        }

        public void setDiamondTotal(int diamondTotal) {
            this.diamondTotal = diamondTotal;
        }

        public int getDiamond() {
            return diamond;
        }

        public void setDiamond(int diamond) {
            this.diamond = diamond;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
