/*
 * Holds one page of replies as rows. Each row names its author (userId, avatar, nickname), the
 * nickname it answers (toNickname), the text, an int reply type and a string time. Fields are
 * private with getters only and are filled by reflection-based deserialization.
 */
package com.bellelia.yimei.bean;

import java.util.List;

/** Reply of getCommentReply: one page of replies to a comment (replyType 1 = to the comment). */
public class SubReplyBean {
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
            private String avatar;
            private String nickname;
            /**
             * May be null when the key is absent, because nothing here supplies a default.
             */
            private String toNickname;
            private String replyMsg;
            private int replyType;
            /**
             * Kept as the string it arrives as, with no parsing here.
             */
            private String createTime;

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

            public String getToNickname() {
                return toNickname;
            }

            public String getReplyMsg() {
                return replyMsg;
            }

            public int getReplyType() {
                return replyType;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
