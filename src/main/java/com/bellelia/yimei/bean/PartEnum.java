package com.bellelia.yimei.bean;

import java.util.List;

/** Reply of selectPartEnumList: the body parts a counselor can be filtered by. */
public class PartEnum {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
