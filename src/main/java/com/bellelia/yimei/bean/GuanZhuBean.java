/*
 * Wraps one page of works from followed users. Rows are mostly read-only, but praiseState and
 * praiseNum have setters, so a caller can update a row in place after a like or unlike without
 * fetching the page again.
 */
package com.bellelia.yimei.bean;

import java.util.List;

/** Reply of getAttentionProduction: one page of works by followed users. */
public class GuanZhuBean {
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
            /**
             * An int whose codes are not defined here; it reads 0 when absent.
             */
            private int type;
            private String url;
            /**
             * The setter takes any int and leaves praiseNum unchanged, so a caller has to change
             * both to keep them in step.
             */
            private int praiseState;
            private int praiseNum;
            private String userAvatar;
            private String nickname;
            private String createTime;
            private String content;

            public String getId() {
                return id;
            }

            public String getUserId() {
                return userId;
            }

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public int getPraiseState() {
                return praiseState;
            }

            public void setPraiseState(int praiseState) {
                this.praiseState = praiseState;
            }

            public int getPraiseNum() {
                return praiseNum;
            }

            public void setPraiseNum(int praiseNum) {
                // Stores the value as given, with no lower bound; any int passed in is kept.
                this.praiseNum = praiseNum;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
