/*
 * Holds one work in full under data. Its private fields are filled by reflection-based
 * deserialization and read through getters. Setters let like and follow state change in place:
 * praiseNum and praiseState, plus the booleans guanZhu and zan. When url holds images, split(",")
 * turns "a.jpg,b.jpg" into two items.
 */
package com.bellelia.yimei.bean;

/** Reply of getProductionByproductionId: a work (url: the video, or image urls joined by commas). */
public class WorksDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String userId;
        private String url;
        private String coverImg;
        private int praiseNum;
        private int praiseState;
        /**
         * guanZhu and zan are booleans beside the int praiseState. Nothing here keeps zan and
         * praiseState in step, so both are updated together.
         */
        private boolean guanZhu;
        private boolean zan;
        /**
         * Has no setter, so a new comment count shows only after the work is read again.
         */
        private int evaluateNum;
        private String nickname;
        private String content;
        private String userAvatar;
        private String createTime;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getUrl() {
            return url;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public int getPraiseState() {
            return praiseState;
        }

        public void setPraiseState(int praiseState) {
            this.praiseState = praiseState;
        }

        public boolean isGuanZhu() {
            return guanZhu;
        }

        public void setGuanZhu(boolean guanZhu) {
            this.guanZhu = guanZhu;
        }

        public boolean isZan() {
            return zan;
        }

        public void setZan(boolean zan) {
            this.zan = zan;
        }

        public int getEvaluateNum() {
            return evaluateNum;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
