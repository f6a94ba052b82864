package com.bellelia.yimei.bean;

import java.util.List;

/** Reply of hotLists: the hot search terms. */
public class HotSearchBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
