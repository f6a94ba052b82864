/*
 * Carries one page of an order list. data pairs a total count with the rows of that page, and each
 * row has its own type and status codes. Fields are private with getters only, so only
 * reflection-based deserialization fills them.
 */
package com.bellelia.yimei.bean;

import java.util.List;

/** Reply of findOrderListUserByStatus: one page of orders (type 1 order, 2 card, else add-on). */
public class OrderListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Reported apart from rows, so it need not equal rows.size().
         */
        private int total;
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String id;
            private int type;
            private int status;
            private String orderNum;
            private String createUserId;
            private String projectName;
            private String cardName;
            /**
             * createTime is a long here, unlike the string times of OrderBean, so it needs
             * formatting before it is shown.
             */
            private long createTime;
            private String orderPrice;

            public String getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public int getStatus() {
                return status;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public String getCreateUserId() {
                return createUserId;
            }

            public String getProjectName() {
                return projectName;
            }

            public String getCardName() {
                return cardName;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getOrderPrice() {
                return orderPrice;
            }
        }
    }
}
