/*
 * Holds one page of a user's works as rows. praiseNum and praiseState have setters, so a row's
 * like count and like state can change in place, such as praiseNum going from 5 to 6, while the
 * other fields stay as received. Fields are private and are filled by reflection-based
 * deserialization.
 */
package com.bellelia.yimei.bean;

import java.util.List;

/** Reply of getProductionByUserId on a profile: one page of the user's works. */
public class UserDetailProductionBean {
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
            private int type;
            private String content;
            /**
             * Nothing here keeps praiseNum and praiseState in step, so a caller changing one
             * updates the other as well.
             */
            private int praiseNum;
            private int praiseState;
            /**
             * An int flag with no setter, so it changes only when the page is loaded again.
             */
            private int isRecommend;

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

            public int getType() {
                return type;
            }

            public String getContent() {
                return content;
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

            public int getIsRecommend() {
                return isRecommend;
            }
        }
    }
}
