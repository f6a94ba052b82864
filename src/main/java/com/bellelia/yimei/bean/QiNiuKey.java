package com.bellelia.yimei.bean;

/** Reply of getQiNiuKey: msg is the upload token, data the URL prefix of uploaded files. */
public class QiNiuKey {
    private String msg;
    private String data;

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
