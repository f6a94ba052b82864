/*
 * Holds one page of coupons as rows. Every value, including amount, minimum and the start and end
 * times, is a string, filled by reflection-based deserialization and read through getters only.
 */
package com.bellelia.yimei.bean;

import java.util.List;

/** Reply of selectCouponsUserByToken: one page of coupons (type "1" = spend-and-save). */
public class YouhuiListBean {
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
            private String couponsId;
            private String amount;
            private String type;
            /**
             * A string like amount, so checking an order of 100 against a minimum of "80" needs
             * Double.parseDouble first.
             */
            private String minimum;
            private String name;
            private String startTime;
            private String endTime;

            public String getCouponsId() {
                return couponsId;
            }

            public String getAmount() {
                return amount;
            }

            public String getType() {
                return type;
            }

            public String getMinimum() {
                return minimum;
            }

            public String getName() {
                return name;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }
        }
    }
}
