/*
 * Wraps one order record under a nested data object, reached through getData(). Fields carry
 * getters only, so the record is read-only through this class, and the class note's status codes 1
 * and 8 are the only ones it names.
 */
package com.bellelia.yimei.bean;

/** Reply of getCardOrderByOrderNum: a card or add-on order (status 1 to use, 8 to review). */
public class CradDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String orderNum;
        private String projectDesc;
        private String projectName;
        /**
         * The price is text, so it must be parsed before any sum or comparison.
         */
        private String orderPrice;
        /**
         * An int that reads 0 when the value is absent, which matches no code named in the class
         * note.
         */
        private int status;
        private String cardName;
        private String realName;
        private String phone;
        private String idCard;
        private String address;
        /**
         * orderType is text rather than an int, unlike status, so compare it as a string.
         */
        private String orderType;
        /**
         * Card ids as one string; nothing here splits them.
         */
        private String cardIds;
        private String createUserId;
        private String createNickname;

        public String getId() {
            return id;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getProjectDesc() {
            return projectDesc;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public int getStatus() {
            return status;
        }

        public String getCardName() {
            return cardName;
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

        public String getOrderType() {
            return orderType;
        }

        public String getCardIds() {
            return cardIds;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public String getCreateNickname() {
            return createNickname;
        }
    }
}
