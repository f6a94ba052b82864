package com.bellelia.yimei.bean;

/** Reply of getUserGoldBalance: the balance usable on an order and what is left to pay. */
public class UserGoldBalance {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderUserBalance;
        private double endMoney;

        public String getOrderUserBalance() {
            return orderUserBalance;
        }

        public double getEndMoney() {
            return endMoney;
        }
    }
}
