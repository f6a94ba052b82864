/*
 * Wraps one value, deductionMoney, kept as a string, so callers parse it before any arithmetic.
 */
package com.bellelia.yimei.bean;

/** Reply of queryUserWallet. */
public class WalletMoneyBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String deductionMoney;

        public String getDeductionMoney() {
            return deductionMoney;
        }
    }
}
