/*
 * Carries a review total beside one page of rows; nothing here ties the total to the list size.
 * Each row is read-only through getters.
 */
package com.bellelia.yimei.bean;

import java.util.List;

/** Reply of selectYmUserEvaluateListById: the review count and one page of reviews. */
public class GuWenEvaluate {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            /**
             * A float, so a score such as 4.5 keeps its fraction; it reads 0.0 when absent.
             */
            private float gradeNum;
            private String userAvatar;
            private String nickname;
            private String content;
            /**
             * Text, with no date parsing here.
             */
            private String createTime;

            public float getGradeNum() {
                return gradeNum;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
