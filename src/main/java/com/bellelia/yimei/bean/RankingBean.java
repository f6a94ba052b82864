/*
 * Holds a ranking page as rows of users, each with an avatar, a nickname and a boast count.
 * isFollowStatus is the only field with a setter, so a row's follow state can be changed in place
 * while the rest stays as received.
 */
package com.bellelia.yimei.bean;

import java.util.List;

/** Reply of getProductionBoastTop: one page of the ranking (isFollowStatus "1" = followed). */
public class RankingBean {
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
            private String totoUserId;
            private String avatar;
            private String nickname;
            private int boastNum;
            /**
             * A string, not a boolean or int, so test it with "1".equals(...), not with ==.
             */
            private String isFollowStatus;

            public String getTotoUserId() {
                return totoUserId;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public int getBoastNum() {
                return boastNum;
            }

            public String getIsFollowStatus() {
                return isFollowStatus;
            }

            public void setIsFollowStatus(String isFollowStatus) {
                this.isFollowStatus = isFollowStatus;
            }
        }
    }
}
