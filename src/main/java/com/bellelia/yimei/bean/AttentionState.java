package com.bellelia.yimei.bean;

/** Reply of getAttentionState: follow state of the author and like state of the work (1 = yes). */
public class AttentionState {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int userFollowStatus;
        private int productionPraiseStatus;

        public int getUserFollowStatus() {
            return userFollowStatus;
        }

        public int getProductionPraiseStatus() {
            return productionPraiseStatus;
        }
    }
}
