/*
 * Holds one page of wallet records as rows. Amount, type and creation time arrive as strings,
 * while takeState and status are int codes. Fields are private with getters only and are filled by
 * reflection-based deserialization.
 */
package com.bellelia.yimei.bean;

import java.util.List;

/** Reply of queryUserDetailsWallet: one page of wallet records. */
public class WithdrawalListBean {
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
            private String money;
            private int takeState;
            private int status;
            /**
             * A string, while the two states above are ints, so it is compared with equals.
             */
            private String type;
            private String createTime;

            public String getId() {
                return id;
            }

            public String getMoney() {
                return money;
            }

            public int getTakeState() {
                return takeState;
            }

            public int getStatus() {
                return status;
            }

            public String getType() {
                return type;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
