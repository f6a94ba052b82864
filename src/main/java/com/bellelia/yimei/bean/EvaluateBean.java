/*
 * Holds a comment count and a page of comments, and each comment row can carry its own list of
 * sub-replies typed as SubReplyBean rows. Most fields are read-only, but subReplys and page have
 * setters, so a caller can attach fetched replies to a comment and record which reply page it has
 * reached, changing the row in place.
 */
package com.bellelia.yimei.bean;

import java.util.List;

/** Reply of getProductionComment: the comment count and one page of comments. */
public class EvaluateBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * A separate total; nothing here ties it to the size of the list below.
         */
        private int count;
        private List<DataBean> data;

        public int getCount() {
            return count;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            private String userId;
            private String avatar;
            private String nickname;
            private String replyMsg;
            private String createTime;
            private String productionId;
            /**
             * Uses the row type of SubReplyBean, so rows from that reply can be stored here
             * without conversion.
             */
            private List<SubReplyBean.DataBean.RowsBean> subReplys;
            /**
             * An int, so it reads 0 until a caller sets it.
             */
            private int page;

            public String getId() {
                return id;
            }

            public String getUserId() {
                return userId;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getReplyMsg() {
                return replyMsg;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getProductionId() {
                return productionId;
            }

            public List<SubReplyBean.DataBean.RowsBean> getSubReplys() {
                return subReplys;
            }

            public void setSubReplys(List<SubReplyBean.DataBean.RowsBean> subReplys) {
                this.subReplys = subReplys;
            }

            public int getPage() {
                return page;
            }

            public void setPage(int page) {
                this.page = page;
            }
        }
    }
}
