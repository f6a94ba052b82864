package com.bellelia.yimei.bean;

/** Reply of getIMToken: msg is the IM token. */
public class ImToken {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
