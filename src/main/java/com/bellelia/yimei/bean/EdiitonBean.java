package com.bellelia.yimei.bean;

/** Reply of getAbout used as the version check: msg is the update note. */
public class EdiitonBean {
    private String msg;
    private Data data;

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String versionCode;
        private String version;

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersion() {
            return version;
        }
    }
}
