/*
 * Holds one order's details under data. The outer object wraps a single DataBean whose private
 * fields have no setters or constructor, so only reflection-based deserialization, as a JSON
 * library does, can fill them. Callers then read them back through getters. Nothing here checks or
 * converts a value. A missing key leaves a String field null, and status or endMoney at 0.
 */
package com.bellelia.yimei.bean;

/** Reply of getUserOrderByOrderNum: an order in detail. */
public class OrderBean {
    /**
     * Stays null unless the reply fills it, so getData() can return null and must be checked
     * before chained getters.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String orderNum;
        private int status;
        private String projectName;
        /**
         * Money amounts here are strings except endMoney, which is a double, so any sum or
         * comparison across them needs a parse step first.
         */
        private String orderPrice;
        private String firstMoney;
        private double endMoney;
        private String remark;
        private String createTime;
        private String realName;
        private String phone;
        private String idCard;
        private String address;
        private String goldAmountStr;
        private String couponAmountStr;
        private String actuallyAmountStr;
        private String createUserId;
        private String createUserName;

        public String getId() {
            return id;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public int getStatus() {
            return status;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public String getFirstMoney() {
            return firstMoney;
        }

        public double getEndMoney() {
            return endMoney;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getRealName() {
            return realName;
        }

        public String getPhone() {
            return phone;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getAddress() {
            return address;
        }

        public String getGoldAmountStr() {
            return goldAmountStr;
        }

        public String getCouponAmountStr() {
            return couponAmountStr;
        }

        public String getActuallyAmountStr() {
            return actuallyAmountStr;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public String getCreateUserName() {
            return createUserName;
        }
    }
}
