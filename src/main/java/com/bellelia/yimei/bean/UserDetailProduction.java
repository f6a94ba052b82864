package com.bellelia.yimei.bean;

import java.util.List;

/** A page of a user's works. */
public class UserDetailProduction {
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

            public String getId() {
                return id;
            }
        }
    }
}
