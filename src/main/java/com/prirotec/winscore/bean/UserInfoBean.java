/*
 * Holds the user-info reply: avatar, name, VIP type, expiry, subscription and a tips text.
 * vipType, vipExpire and vipSubscribe have setters, so the client can change the stored VIP state
 * in place. vipSubscribe has no getter, so no shown code reads it back.
 */
package com.prirotec.winscore.bean;

public class UserInfoBean extends BaseBean<UserInfoBean.DataBean> {

    public static class DataBean {

        private String avatar;
        private String username;
        private int vipType;
        /**
         * Unix time in seconds.
         */
        private int vipExpire;
        private int vipSubscribe;
        private String tips;

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }

        public int getVipType() {
            return vipType;
        }

        public void setVipType(int vipType) {
            this.vipType = vipType;
        }

        public int getVipExpire() {
            return vipExpire;
        }

        /**
         * Takes seconds, like the field, so divide a millisecond time by 1000 before passing it.
         */
        public void setVipExpire(int vipExpire) {
            this.vipExpire = vipExpire;
        }

        public void setVipSubscribe(int vipSubscribe) {
            this.vipSubscribe = vipSubscribe;
        }

        public String getTips() {
            return tips;
        }
    }
}
