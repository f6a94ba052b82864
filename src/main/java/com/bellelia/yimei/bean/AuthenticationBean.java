/*
 * Wraps one nested record of verification state; its fields have getters and no setters.
 */
package com.bellelia.yimei.bean;

/** Reply of isRealNameAuthentication: status 1 not applied, 2 in review, 3 verified, 4 rejected. */
public class AuthenticationBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, so an absent value reads as 0, outside the 1 to 4 range the class note lists.
         */
        private int status;
        private String realName;
        private String idCard;

        public int getStatus() {
            return status;
        }

        public String getRealName() {
            return realName;
        }

        public String getIdCard() {
            return idCard;
        }
    }
}
