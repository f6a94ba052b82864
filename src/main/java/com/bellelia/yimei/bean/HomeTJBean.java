/*
 * Wraps the recommended video list. Each row holds server fields plus three fields that the class
 * note says the client keeps: guanZhu, zan and isKua. Those three have setters, as do praiseNum
 * and evaluateNum, so a caller can fill in follow, like and boast state and adjust counts on a row
 * in place, while the other fields stay read-only.
 */
package com.bellelia.yimei.bean;

import java.util.List;

/** Reply of getRandomProduction: the recommended videos; guanZhu, zan and isKua are kept by the client. */
public class HomeTJBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String id;
            private String userId;
            private String url;
            private String coverImg;
            private int praiseNum;
            private int evaluateNum;
            private String nickname;
            private String content;
            private String userAvatar;
            /**
             * Booleans default to false, so a row reads as not followed and not liked until a
             * caller sets these.
             */
            private boolean guanZhu;
            private boolean zan;
            /**
             * Reads 0 until set, the value HomeGZAndKua's note uses for no boast.
             */
            private int isKua;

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

            /**
             * Stores the value as given; nothing keeps praiseNum and zan in step.
             */
            public void setPraiseNum(int praiseNum) {
                this.praiseNum = praiseNum;
            }

            public int getEvaluateNum() {
                return evaluateNum;
            }

            /**
             * Lets a caller change the comment count on the row in place.
             */
            public void setEvaluateNum(int evaluateNum) {
                this.evaluateNum = evaluateNum;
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

            public int getIsKua() {
                return isKua;
            }

            public void setIsKua(int isKua) {
                this.isKua = isKua;
            }
        }
    }
}
