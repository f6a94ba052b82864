/*
 * Wraps one page of boasts received, each a read-only row with a user, a time and a boast type.
 */
package com.bellelia.yimei.bean;

import java.util.List;

/** Reply of getProductionBoastList: one page of boasts received (boastType 1..5). */
public class HuoKuaBean {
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
            private String avatar;
            private String nickname;
            private String createTime;
            /**
             * An int that reads 0 when absent, outside the 1 to 5 range the class note gives.
             */
            private int boastType;
            /**
             * The user id is kept as text beside the display fields nickname and avatar.
             */
            private String userId;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getBoastType() {
                return boastType;
            }

            public String getUserId() {
                return userId;
            }
        }
    }
}
