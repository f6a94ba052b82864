package com.bellelia.yimei.bean;

/** Reply of getProductionIsBoast: follow state (1 = following) and the boast given (0 none, 1..5). */
public class HomeGZAndKua {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int userFollowStatus;
        private int productionBoastStatus;

        public int getUserFollowStatus() {
            return userFollowStatus;
        }

        public int getProductionBoastStatus() {
            return productionBoastStatus;
        }
    }
}
