package com.bellelia.yimei.bean;

/** A counselor category of the counselors tab, with its icon (built by the client). */
public class HomePartEnum {

    public static class DataBean {
        private String id;
        private String name;
        private int icon;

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

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }
}
