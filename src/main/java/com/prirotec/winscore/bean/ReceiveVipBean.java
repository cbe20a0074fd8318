/*
 * VIP claim response type: BaseBean is given one DataBean with vipExpire, vipSubscribe and vipType
 * ints, stored and returned as given.
 */
package com.prirotec.winscore.bean;

public class ReceiveVipBean extends BaseBean<ReceiveVipBean.DataBean> {

    public static class DataBean {

        private int vipExpire;
        private int vipSubscribe;
        /**
         * UserType declares VIP_TYPE_TEMPORARY as 1 and VIP_TYPE_PAY as 2; this class does not
         * check vipType against them.
         */
        private int vipType;

        public int getVipExpire() {
            return vipExpire;
        }

        public void setVipExpire(int vipExpire) {
            this.vipExpire = vipExpire;
        }

        public int getVipSubscribe() {
            return vipSubscribe;
        }

        public void setVipSubscribe(int vipSubscribe) {
            this.vipSubscribe = vipSubscribe;
        }

        public int getVipType() {
            return vipType;
        }

        public void setVipType(int vipType) {
            this.vipType = vipType;
        }
    }
}
