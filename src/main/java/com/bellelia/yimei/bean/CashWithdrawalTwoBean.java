/*
 * Wraps one detailed wallet record under a nested data object. Each field has a getter and no
 * setter, so its value only comes from outside the class.
 */
package com.bellelia.yimei.bean;

/** Reply of getUserYmIncomeRecordMoney: one wallet record in detail. */
public class CashWithdrawalTwoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * status, bankType and takeState are ints that read 0 when absent; their codes are not
         * defined here.
         */
        private int status;
        /**
         * Money is kept as text, so callers parse it before any arithmetic; no number formatting
         * happens here.
         */
        private String money;
        /**
         * Times are text too, with no parsing or time zone handling in this class.
         */
        private String createTime;
        private String updateTime;
        private String serialNumber;
        private int bankType;
        private int takeState;
        private String withdrawaTo;
        private String nicknameConsume;
        private String nicknameCreate;
        private String typeStr;

        public int getStatus() {
            return status;
        }

        public String getMoney() {
            return money;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public int getBankType() {
            return bankType;
        }

        public int getTakeState() {
            return takeState;
        }

        public String getWithdrawaTo() {
            return withdrawaTo;
        }

        public String getNicknameConsume() {
            return nicknameConsume;
        }

        public String getNicknameCreate() {
            return nicknameCreate;
        }

        public String getTypeStr() {
            return typeStr;
        }
    }
}
