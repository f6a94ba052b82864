/*
 * Holds a list of withdrawal accounts, each a nested record with getters only. Nothing in these
 * classes assigns the fields, so they keep Java defaults (null, or 0 for withdrawType) until set
 * from outside.
 */
package com.bellelia.yimei.bean;

import java.util.List;

/** Reply of getUserBankCards: the user's withdrawal accounts (withdrawType 1 bank, 3 Alipay). */
public class AccountBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String cardCode;
        private String bankName;
        private String bankAccount;
        private String realName;
        /**
         * Reads 0 when unset, which matches neither 1 nor 3 from the class note.
         */
        private int withdrawType;

        public String getId() {
            return id;
        }

        public String getCardCode() {
            return cardCode;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public String getRealName() {
            return realName;
        }

        public int getWithdrawType() {
            return withdrawType;
        }
    }
}
