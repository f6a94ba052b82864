package com.bellelia.yimei.bean;

/** A user's works as a list element type (GuWenDetailActivity keeps an unused list of them). */
public class UserDetailProduction {

    public static class DataBean {

        public static class RowsBean {
        }
    }
}
