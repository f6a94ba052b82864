/*
 * One row shape serves four replies, and nothing here marks which reply built a row. Fields a
 * reply leaves out stay null because nothing in the class assigns them, so readers use only the
 * fields their reply carries. All fields are read through getters only.
 */
package com.bellelia.yimei.bean;

import java.util.List;

/** Reply of getFocus / getFans / selectProductionByUserId / selectProductionCommentByUserId. */
public class MyAboutUserBean {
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
            private String nickname;
            private String avatar;
            private String createTime;
            private String replyMsg;
            /**
             * followUserId is kept apart from userId, so the two ids are never merged here.
             */
            private String followUserId;
            private String userId;
            private String productionId;
            /**
             * type is a String here, while GuWenAnLi and GuanZhuBean hold it as an int, so compare
             * it as text.
             */
            private String type;
            /**
             * Media url as text, not split or checked here.
             */
            private String url;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getReplyMsg() {
                return replyMsg;
            }

            public String getFollowUserId() {
                return followUserId;
            }

            public String getUserId() {
                return userId;
            }

            public String getProductionId() {
                return productionId;
            }

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
